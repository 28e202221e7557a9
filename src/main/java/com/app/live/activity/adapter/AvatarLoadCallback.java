/*
 * Receives the result of an avatar load started in GroupShareSelectAdapter.getView and hands it to
 * the adapter's handler. On success it posts an AvatarLoadedRunnable carrying the uri and bitmap.
 * On failure it posts a FallbackAvatarRunnable, which shows the default group avatar. Both
 * runnables get this callback, which keeps the holder, position and info they need.
 */
package com.app.live.activity.adapter;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.letter.data.UserInfo;
import com.app.live.utils.ImageUtils;

public class AvatarLoadCallback implements ImageUtils.BitmapLoadCallback {
    public final GroupShareSelectAdapter adapter;
    public final UserInfo info;
    public final int position;
    public final GroupShareSelectAdapter.GroupViewHolder holder;

    public AvatarLoadCallback
        (GroupShareSelectAdapter adapter, UserInfo info, int position, GroupShareSelectAdapter.GroupViewHolder holder
    ) {
        this.adapter = adapter;
        this.info = info;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onBitmapLoaded (String imageUri, View view, Bitmap loadedImage) {
        this.adapter.handler.post (new AvatarLoadedRunnable (this, imageUri, loadedImage));
    }

    @Override
    public void onBitmapFailed (String imageUri, View view, LoadFailure failReason) {
        this.adapter.handler.post (new FallbackAvatarRunnable (this));
    }
}
