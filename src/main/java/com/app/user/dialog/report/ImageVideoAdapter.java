/*
 * Keeps the report's attached media as a grid of tiles, with a shared add tile (state 0) kept at
 * the end of the list while fewer than three media are attached. Adding, removing and replacing
 * items change the one items list and then redraw the whole grid. Binding maps each item's state
 * to which overlay views show. Clicks are routed by view id to the dialog, which is reached by
 * casting the listener to ReportDialogCallback, so any other listener type makes onClick throw.
 */
package com.app.user.dialog.report;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feedback2.ReportItem;

import com.app.livesdk.R;
import com.app.user.dialog.report.ReportAndAppealDialog.ReportDialogCallback;
import com.app.view.RoundRectImageView;
import com.app.view.ServerImageView;

import java.util.ArrayList;
import java.util.List;

public class ImageVideoAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Holds the media plus at most one add tile; getData and takeItemsWithoutAddButton hand out
     * this same list, so callers see later changes to it.
     */
    public List<ReportItem> items = new ArrayList<>();
    /**
     * One instance is reused as the add tile, so it is removed and appended again rather than
     * recreated.
     */
    public ReportItem addItem = new ReportItem();
    public LayoutInflater inflater;
    public MediaActionListener listener;

    public ImageVideoAdapter(Context context, MediaActionListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        // Starting with only the add tile makes an empty grid show a single add button.
        items.clear();
        items.add(addItem);
    }


    /**
     * 添加一个媒体item，不足3个时在末尾补上添加按钮
     */
    public void onItemAdded(ReportItem item) {

        // Removes the state-0 add tile before appending, so that tile can be re-added behind the
        // new media.
        for (int i = 0; i < items.size(); i++) {
            ReportItem i1 = items.get(i);
            if (i1.state == 0) {//默认图
                items.remove(i1);
            }
        }

        items.add(item);

        // With [A, add], adding B gives [A, B, add]; with [A, B, add], adding C gives [A, B, C]
        // and no add tile.
        if (items.size() < 3) {
            items.add(addItem);
        }

        notifyDataSetChanged();
    }


    public void removeItem(ReportItem item) {
        if (item == null) return;
        if (items.contains(item)) {
            items.remove(item);
            // Size 2 without the add tile means a full list of three just lost one, so the button
            // returns: [A, B, C] minus B becomes [A, C, add]. From [A, B, add] nothing is
            // appended.
            if (items.size() == 2 && !items.contains(addItem)) {
                items.add(addItem);
            }
            notifyDataSetChanged();
        }
    }

    public void replaceItem(ReportItem item) {
        if (item == null) return;
        if (items.size() == 0) {
            return;
        }
        // Matches by URI string and skips the add tile and items without a URI. Fields are copied
        // into the existing object, so the tags on bound views still point at the current item.
        // The grid is redrawn even when nothing matched.
        for (int i = 0; i < items.size(); i++) {
            ReportItem item2 = items.get(i);
            if (item2 == null) continue;
            if (item2.getUri() == null) continue;
            Uri uri1 = item.getUri();
            if (item2.state != 0 && uri1 != null && TextUtils.equals(uri1.toString(), item2.getUri().toString())) {
                item2.state = item.state;
                item2.coverUrl = item.coverUrl;
                item2.uri = item.getUri();
                item2.videoUrl = item.videoUrl;
            }
        }
        notifyDataSetChanged();
    }


    public ViewHolder createViewHolder() {
        View view;
        view = inflater.inflate(R.layout.item_report_upload, null);
        return new ViewHolder(view);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public RoundRectImageView posterImage;
        public ServerImageView badgeImage;
        public ServerImageView retryImage;
        public ProgressBar progressBar;
        public View background;

        public ViewHolder(View itemView) {
            super(itemView);

            posterImage = itemView.findViewById(R.id.item_edit_poster_img);
            badgeImage = itemView.findViewById(R.id.item_badge);
            retryImage = itemView.findViewById(R.id.report_retry);
            progressBar = itemView.findViewById(R.id.report_progress);
            background = itemView.findViewById(R.id.report_bg);
        }

    }


    //外部获取adapter内部数据
    public List<ReportItem> getData() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Holders are recycled, so all three overlays are hidden first and each state shows only its
     * own. A state outside 0 to 3 leaves the poster as the recycled view had it.
     */
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReportItem item;
        item = items.get(position);
        if (item == null) return;
        holder.background.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.GONE);
        holder.retryImage.setVisibility(View.GONE);
        if (item.state == 0) {//添加类型
            holder.badgeImage.setVisibility(View.GONE);
            holder.posterImage.setImageResource(R.drawable.ic_report_add_media);
        } else if (item.state == 2) {//处理中
            holder.badgeImage.setVisibility(View.GONE);
            holder.background.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            if (item.getUri() != null) {
                holder.posterImage.setImageURI(item.getUri());
            }
        } else if (item.state == 3) {//失败状态
            holder.badgeImage.setVisibility(View.VISIBLE);
            holder.background.setVisibility(View.VISIBLE);
            holder.retryImage.setVisibility(View.VISIBLE);
            holder.posterImage.setImageURI(item.getUri());
        } else if (item.state == 1) {//完成状态
            holder.badgeImage.setVisibility(View.VISIBLE);

            // For type 12 the tile shows coverUrl and not the local URI. An empty cover falls back
            // to a default drawable.
            if (item.type == 12) {//显示封面
                String cover = item.coverUrl;
                if (TextUtils.isEmpty(cover)) {
                    holder.posterImage.setImageResource(R.drawable.default_bg_new);
                } else {
                    holder.posterImage.displayImage(cover, 0);
                }
            } else {
                holder.posterImage.setImageURI(item.getUri());
            }
        }

        // Each clickable view carries its item as a tag, so onClick finds the item without needing
        // an adapter position.
        holder.posterImage.setTag(item);
        holder.badgeImage.setTag(item);
        holder.background.setTag(item);
        holder.retryImage.setTag(item);
        holder.background.setOnClickListener(this);
        holder.retryImage.setOnClickListener(this);
        holder.posterImage.setOnClickListener(this);
        holder.badgeImage.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof ReportItem)) return;
        ReportItem item = (ReportItem) v.getTag();
        if (v.getId() == R.id.item_edit_poster_img) {//点击添加
            // A poster click only acts on the add tile, where it calls setBusy(true) on the
            // presenter's view.
            if (item != null && item.state == 0) {
                ((ReportDialogCallback) listener).reportDialog.presenter.view.setBusy(true);
            }

        } else if (v.getId() == R.id.item_badge) {//删除
            // Removes the item from the dialog's adapter and from the presenter. If the add tile
            // is then first in the list, no media remain, so the description view is shown and the
            // list is switched to a single-column grid.
            if (((ReportDialogCallback) listener).reportDialog.imageAdapter != null && item != null) {
                ((ReportDialogCallback) listener).reportDialog.imageAdapter.removeItem(item);
                ((ReportDialogCallback) listener).reportDialog.presenter.removeItem(item);
                ReportItem itemHeader = ((ReportDialogCallback) listener).reportDialog.imageAdapter.getData().get(0);
                if (itemHeader != null) {
                    if (itemHeader.state == 0
                            && ReportAndAppealDialog.getListDescView(((ReportDialogCallback) listener).reportDialog) != null
                            && ReportAndAppealDialog.getImageList(((ReportDialogCallback) listener).reportDialog) != null &&
                            ((ReportDialogCallback) listener).reportDialog.context != null) {
                        ReportAndAppealDialog.getListDescView(((ReportDialogCallback) listener).reportDialog).setVisibility(View.VISIBLE);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(((ReportDialogCallback) listener).reportDialog.context, 1);
                        ReportAndAppealDialog.getImageList(((ReportDialogCallback) listener).reportDialog).setLayoutManager(gridLayoutManager);
                    }
                }
            }
        } else if (v.getId() == R.id.report_retry) {//重传

            // The dialog's listener marks the tile uploading and uploads its picture again.
            listener.onRefreshItem(item);
            ((ReportDialogCallback) listener).reportDialog.presenter.sendSubmitEvent(((ReportDialogCallback) listener).reportDialog.sourceId, 3,
                    (byte) 0, ((ReportDialogCallback) listener).reportDialog.targetUid);

        }
    }

    /**
     * Drops the add tile from the live list without notifying the RecyclerView, so the screen may
     * still show it. onItemAdded or removeItem can put it back.
     */
    public List<ReportItem> takeItemsWithoutAddButton() {
        items.remove(addItem);
        return items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every tile uses one layout, so viewType is ignored.
        return createViewHolder();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Forwards to the typed overload, which holds the binding logic.
        onBindViewHolder((ViewHolder) holder, position);
    }

    /** Told when a media tile is deleted or its failed upload is retried. */
    public interface MediaActionListener {
        void onDeleteItem(ReportItem item);

        void onRefreshItem(ReportItem item);
    }
}
