/*
 * Sets the watch-live fragment's head image from the result of a bitmap load. When the load fails
 * it logs the reason and passes null instead.
 */
package app.chat.listener;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;
import app.log2.CommonStrings;

import com.app.live.utils.ImageUtils;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

/**
 * On image load callback.
 */
public class ImageLoadCallback implements ImageUtils.BitmapLoadCallback {
    public final ChatFraWatchLive liveFragment;

    public ImageLoadCallback(ChatFraWatchLive liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onBitmapLoaded(String imageUri, View view, Bitmap b) {
        // The loaded bitmap is passed on as is; the uri and view arguments are not used.
        ChatFraWatchLive.setHeadImageOf(liveFragment, b);
    }

    @Override
    public void onBitmapFailed(String imageUri, View view, LoadFailure failReason) {
        // A null failure reason is logged as an empty string.
        CommonStrings.log(CommonStrings.tagOf("SevenVcallonLoadingFailed:  failReason:"), failReason != null ? failReason.toString() : "");
        ChatFraWatchLive.setHeadImageOf(liveFragment, null);
    }
}
