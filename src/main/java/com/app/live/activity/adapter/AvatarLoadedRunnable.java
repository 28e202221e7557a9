package com.app.live.activity.adapter;

import android.graphics.Bitmap;

/**
 * Posted after a group avatar loaded. It shows the picture only while the holder still shows the
 * row it was loaded for (the avatar's tag is the row's position), since holders are reused.
 */
public class AvatarLoadedRunnable implements Runnable {
    public final AvatarLoadCallback owner;
    public final String imageUri;
    public final Bitmap bitmap;

    public AvatarLoadedRunnable(AvatarLoadCallback owner, String imageUri, Bitmap bitmap) {
        this.owner = owner;
        this.imageUri = imageUri;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        Object tag = owner.holder.avatar.getTag();
        if (bitmap != null && tag instanceof Integer && (Integer) tag == owner.position) {
            owner.holder.avatar.setImageBitmap(bitmap);
        }
    }
}
