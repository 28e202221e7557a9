/*
 * Runs on a ThreadPool worker. It decodes the folder's uri bounded to a thumbSize square, then
 * posts a ThumbnailApplier to the holder's icon so the view is touched only on the main thread.
 */
package com.app.letter.Gallery.adapter;

import android.graphics.Bitmap;

import app.net.callback.BaseUtils;

import com.app.letter.Gallery.bean.ImageFolderBean;

/**
 * Loads thumbnail images.
 */
public class ThumbnailLoader implements Runnable {
    public final ImageFolderAdapter.PhotoFolderViewHolder holder;
    public final ImageFolderBean bean;
    public ThumbnailLoader(ImageFolderAdapter adapter, final ImageFolderBean bean,
                    final ImageFolderAdapter.PhotoFolderViewHolder holder) {
        this.bean = bean;
        this.holder = holder;
    }

    @Override
    public void run() {
        Bitmap bitmap = BaseUtils.getBitmapFromUri(bean.uri, ImageFolderAdapter.thumbSize, ImageFolderAdapter.thumbSize);
        holder.icon.post(new ThumbnailApplier(this, bitmap));
    }
}
