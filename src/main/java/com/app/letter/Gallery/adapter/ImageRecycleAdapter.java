/*
 * Feeds a list of photo cards. Their selection lives in GalleryFolderManager's selectedFolders,
 * which is separate from the folderList used by the grid and the preview. On each card the frame
 * gets RecycleSelectListener, which toggles selection, renumbers selectPosition and refreshes rows
 * by each bean's stored position. The card view gets RecycleItemClickListener, which reports the
 * bound position.
 */
package com.app.letter.Gallery.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.album.loader.ImageLoadFailListener;
import app.gallery.image.GalleryFolderManager;
import app.net.callback.BaseUtils;
import app.net.callback.ScreenUtils2;

import com.app.chatview.R;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.view.ChatXRoundRectImageView;

import java.util.List;

public class ImageRecycleAdapter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {

    public List<ImageFolderBean> selectedList;
    public int maxSelect;
    /**
     * Card size in pixels, 140 by 165 dp, also used as the decode bound for thumbnails.
     */
    public static final int itemWidth = ScreenUtils2.dpToPx(140.0F);
    public static final int itemHeight = ScreenUtils2.dpToPx(165.0F);

    public ImageRecycleAdapter(Context context, List<ImageFolderBean> items, int max) {
        super(context, items);
        this.maxSelect = max;
        // Shared with GalleryFolderManager, not copied.
        selectedList = GalleryFolderManager.getInstance().selectedFolders;
    }

    public List<ImageFolderBean> getSelectedList() {
        return selectedList;
    }


    /**
     * Unselects only photos that are in this adapter's items and redraws each changed row;
     * selections from other lists stay. The loop stops early once the selection is empty: with one
     * selected photo at index 2, it removes it and breaks at i = 3.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            if (selectedList.size() == 0)
                break;
            if (selectedList.contains(items.get(i))) {
                selectedList.remove(items.get(i));
                notifyItemChanged(i);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View menuItemLayout = inflater.inflate(R.layout.photo_recycle_item, parent, false);
        return new RecycleViewHolder(menuItemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewHolder recycleHolder = (RecycleViewHolder) holder;
        ImageFolderBean bean = items.get(position);
        // RecycleSelectListener uses this stored position to redraw the other selected rows after
        // renumbering.
        bean.position = (recycleHolder.getAdapterPosition());
        recycleHolder.thumb.setTag(bean.path);
        ChatXRoundRectImageView thumb = recycleHolder.thumb;
        // When isAtLeastQ holds, the bitmap is decoded synchronously in this bind, bounded by the
        // card size, with defaultpic when decoding yields null. Otherwise loading is handed to the
        // view, and ImageLoadFailListener gets this adapter, the bean and the bound position.
        if (BaseUtils.isAtLeastQ()) {
            Bitmap bitmap = BaseUtils.getBitmapFromUri(bean.uri, itemWidth, itemHeight);
            if (bitmap != null) {
                thumb.setImageBitmap(bitmap);
            } else {
                thumb.setImageResource(R.drawable.defaultpic);
            }
        } else {
            thumb.loadImageWithCallback(bean.uri == null ? "" : bean.uri.toString(), R.drawable.defaultpic, new ImageLoadFailListener(this, bean, position));
        }
        // The check is rebuilt from the shared selection on every bind, so notifyItemChanged
        // updates it.
        if (selectedList.contains(bean)) {
            recycleHolder.checkText.setEnabled(true);
        } else {
            recycleHolder.checkText.setEnabled(false);
        }
        recycleHolder.getAdapterPosition();
        // Both listeners are replaced on every bind so they hold the current bean, holder and
        // position.
        bindItemClick(recycleHolder, bean);
        recycleHolder.cardView.setOnClickListener(new RecycleItemClickListener(this, recycleHolder.getAdapterPosition()));

    }

    public final void bindItemClick(RecycleViewHolder holder, ImageFolderBean bean) {
        RecycleSelectListener selectListener = new RecycleSelectListener(this, bean, holder);
        holder.frame.setOnClickListener(selectListener);
    }


    /**
     * An inner class, not static. It caches the frame, thumb, check text and card views that
     * binding and RecycleSelectListener use.
     */
    public class RecycleViewHolder extends RecyclerView.ViewHolder {
        public View frame;
        public ChatXRoundRectImageView thumb;
        public TextView checkText;
        public FrameLayout cardView;

        public RecycleViewHolder(final View itemView) {
            super(itemView);
            frame = itemView.findViewById(R.id.main_frame_layout);
            thumb = itemView.findViewById(R.id.iv_pic);
            checkText = (TextView) itemView.findViewById(R.id.tv_select);
            ImageView fgImage = itemView.findViewById(R.id.iv_forgound);
            cardView = (FrameLayout) itemView.findViewById(R.id.card_view);
            TextView selectText = (TextView) itemView.findViewById(R.id.tv_select_v);
        }
    }

}
