/*
 * Feeds a photo grid in which each cell shows a photo, plus a check and a cover when the photo is
 * selected. The selection is GalleryFolderManager's folderList, the same list PreviewImageActivity
 * edits. GridItemClickListener does the toggling and refreshes the cell.
 */
package com.app.letter.Gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.album.loader.ImageLoadTask;
import app.gallery.image.GalleryFolderManager;
import app.net.callback.BaseUtils;
import app.net.callback.ScreenUtils2;
import app.task.ThreadPool;

import com.app.chatview.R;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.view.LowMemImageView;

import java.util.List;

public class ImageGridApter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {

    public List<ImageFolderBean> selectedList;
    public int maxSelect;

    /**
     * A third of the screen width in pixels, fixed when the class loads.
     */
    public static final int columnWidth = ScreenUtils2.getScreenWidth() / 3;

    public ImageGridApter(Context context, List<ImageFolderBean> items, int max) {
        super(context, items);
        this.maxSelect = max;
        // Shared, not copied, so selections made here and in the preview screen stay in step.
        selectedList = GalleryFolderManager.getInstance().folderList;
    }

    public List<ImageFolderBean> getSelectedList() {
        return selectedList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View menuItemLayout = inflater.inflate(R.layout.photo_grid_item, parent, false);
        return new GridViewHolder(menuItemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GridViewHolder gridHolder = (GridViewHolder) holder;
        ImageFolderBean bean = items.get(position);
        bean.position = (gridHolder.getAdapterPosition());
        LowMemImageView image = gridHolder.image;
        // Resets the image to the placeholder before loading, so a recycled cell does not show its
        // previous photo while the new one loads.
        image.setImageResource(R.drawable.defaultpic);
        if (BaseUtils.isAtLeastQ()) {
            // When isAtLeastQ holds, decoding goes to ImageLoadTask on a pool thread. Otherwise
            // the view's loader gets the uri string, or an empty string when uri is null.
            ThreadPool.execute2(new ImageLoadTask(this, bean, image));
        } else {
            image.loadImage(bean.uri == null ? "" : bean.uri.toString(), R.drawable.defaultpic);
        }
        GridViewHolder holder1 = gridHolder;
        // Selection state is rebuilt from the shared list on every bind, so notifyItemChanged is
        // enough to refresh a cell.
        holder1.selectText.setEnabled(selectedList.contains(bean));
        holder1.cover.setVisibility(selectedList.contains(bean) ? View.VISIBLE : View.GONE);
        // A new listener is made on each bind so it captures the current bean and position.
        holder.itemView.setOnClickListener(new GridItemClickListener(this, bean, holder1.getAdapterPosition()));
    }


    public static class GridViewHolder extends RecyclerView.ViewHolder {
        public LowMemImageView image;
        public TextView selectText;
        public View cover;

        public GridViewHolder(final View itemView) {
            super(itemView);
            image = (LowMemImageView) itemView.findViewById(R.id.iv_pic);
            selectText = (TextView) itemView.findViewById(R.id.tv_select);
            cover = itemView.findViewById(R.id.img_cover);
        }
    }

}
