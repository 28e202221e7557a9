/*
 * Receives the result of a bitmap load for a Google share. On success it turns the bitmap into a
 * media URI through the share manager's MediaImageBuilder and shares the video's share URL with
 * it; on failure it logs the cause and URI and shows a share failure. Both paths stop early when
 * the share manager's context check fails.
 */
package app.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import app.log2.CommonStrings;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ImageUtils;
import com.app.live.utils.ShareMgr;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * Shares an image to Google after loading its bitmap.
 */
public class ShareGoogleImageListener implements ImageUtils.BitmapLoadCallback {
    public final VideoDataInfo info;
    public final ShareMgr mgr;

    public ShareGoogleImageListener(ShareMgr mgr, VideoDataInfo info) {
        this.mgr = mgr;
        this.info = info;
    }

    @Override
    public void onBitmapLoaded(String uriStr, View targetView, Bitmap bitmap) {
        if (!ShareMgr.checkContextValid(mgr)) {
            return;
        }
        ShareMgr.MediaImageBuilder mediaImageBuilder = mgr.new MediaImageBuilder(bitmap);
        mediaImageBuilder.process();
        Uri mediaUri = mediaImageBuilder.getMediaUri();
        mgr.shareGooglePlus(info.getShareUrl(), mediaUri);
    }

    @Override
    public void onBitmapFailed(String uriStr, View targetView, LoadFailure failure) {
        StringBuilder sb = CommonStrings.startBuilder("shareToGoogle SHARE_GOOGLE onLoadingFailed ");
        String s = "";
        if (failure != null && failure.cause != null) {
            s = failure.cause.toString();
        }
        sb.append(s).append(" uriStr = ").append(uriStr);
        LogHelper.d("share", sb.toString());
        // Logging happens before the context check, so failures are recorded even when no message
        // is shown.
        if (!ShareMgr.checkContextValid(mgr)) {
            return;
        } else {
            mgr.showShareFailure();
            return;
        }
    }
}
