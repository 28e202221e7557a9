/*
 * Puts a decoded folder thumbnail on the row's icon, or defaultpic when decoding gave null.
 * ThumbnailLoader posts this to the icon, so it runs on the main thread.
 */
package com.app.letter.Gallery.adapter;

import android.graphics.Bitmap;

import com.app.chatview.R;

public class ThumbnailApplier implements Runnable {
    public final ThumbnailLoader loader;
    public final Bitmap bitmap;

    public ThumbnailApplier(final ThumbnailLoader loader, Bitmap bitmap) {
        this.loader = loader;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (bitmap != null)
            loader.holder.icon.setImageBitmap(bitmap);
        else
            loader.holder.icon.setImageResource(R.drawable.defaultpic);
    }
}
