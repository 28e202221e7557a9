/*
 * Lists photo folders, showing each folder's name, photo count and a thumbnail. When
 * BaseUtils.isAtLeastQ holds, ThumbnailLoader decodes thumbnails on ThreadPool and applies them
 * through ThumbnailApplier. Otherwise the view loads the uri itself and reports to a shared
 * FadeInImageListener.
 */
package com.app.letter.Gallery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gallery.image.FadeInImageListener;
import app.net.callback.BaseUtils;
import app.net.callback.ScreenUtils2;
import app.task.ThreadPool;

import com.app.chatview.R;
import com.app.letter.Gallery.bean.ImageFolderBean;
import com.app.view.LowMemImageView;

import java.util.List;

public class ImageFolderAdapter extends BaseRecyclerAdapter<ImageFolderBean, RecyclerView.ViewHolder> {

    /**
     * Thumbnail bound in pixels for both width and height: 40 dp, converted once when the class
     * loads.
     */
    public static final int thumbSize = ScreenUtils2.dpToPx(40.0F);

    public ImageFolderAdapter(Context context, List<ImageFolderBean> folders) {
        super(context, folders);
        // A single listener instance is shared by the loads of every row.
        loadCallback = new FadeInImageListener();
    }

    public PhotoFolderViewHolder createViewHolder(ViewGroup parent) {
        View menuItemLayout = inflater.inflate(R.layout.photo_folder_item, parent, false);
        return new PhotoFolderViewHolder(menuItemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PhotoFolderViewHolder folderHolder = (PhotoFolderViewHolder) holder;
        ImageFolderBean bean = items.get(position);
        folderHolder.nameText.setText(bean.dirName);
        folderHolder.countText.setText(bean.pisNum + "");
        if (BaseUtils.isAtLeastQ()) {
            // Decoding runs on a pool thread; the holder is passed along so the result can be
            // posted back to its icon.
            ThreadPool.execute2(new ThumbnailLoader(this,bean,folderHolder));
        } else {
            folderHolder.icon.loadImageWithListener(bean.uri.toString(), R.drawable.defaultpic, loadCallback);
        }
        // A row gets a tap handler only if clickListener is set before binding. The position is
        // read at click time through getAdapterPosition, so it stays correct after inserts or
        // moves.
        if (clickListener != null) {
            folderHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, folderHolder.getAdapterPosition());
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }


    /**
     * Caches the row's views once per inflated layout, so binding does not repeat findViewById.
     */
    public static class PhotoFolderViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView countText;
        public LowMemImageView icon;

        public PhotoFolderViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.tv_file_name);
            countText = (TextView)itemView.findViewById(R.id.tv_pic_nums);
            icon = (LowMemImageView)itemView.findViewById(R.id.iv_icon);
        }
    }

}
