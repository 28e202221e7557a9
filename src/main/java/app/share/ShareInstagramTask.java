/*
 * Starts loading the video's capture image and shares it to Instagram once loaded. run does
 * nothing when the capture path is empty, and shows no failure in that case. The callback checks
 * the share manager's context when the load reports back, then either builds a media URI from the
 * bitmap for the Instagram share or logs the failure cause and shows a share failure.
 */
package app.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.log2.CommonStrings;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.ImageUtils;
import com.app.live.utils.ShareMgr;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * Shares an image to Instagram after loading its bitmap.
 */
public class ShareInstagramTask implements Runnable {
    public final VideoDataInfo info;
    public final ShareMgr mgr;

    public ShareInstagramTask(ShareMgr mgr, VideoDataInfo info) {
        this.mgr = mgr;
        this.info = info;
    }

    @Override
    public void run() {
        // No load is started for an empty capture path, so neither callback runs.
        if (!TextUtils.isEmpty(info.getVideoCapture())) {
            CommonsSDK.loadImageWithViewListener(info.getVideoCapture(),
                    new ImageUtils.BitmapLoadCallback() {
                        @Override
                        public void onBitmapLoaded(String uriStr, View targetView, Bitmap bitmap) {
                            // The context is checked here, when the bitmap arrives, rather than
                            // when run starts.
                            if (!ShareMgr.checkContextValid(mgr)) {
                                return;
                            }
                            ShareMgr.MediaImageBuilder mediaImageBuilder = mgr.new MediaImageBuilder(bitmap);
                            mediaImageBuilder.process();
                            Uri mediaUri = mediaImageBuilder.getMediaUri();
                            mgr.shareInstagram(mediaUri);
                        }

                        @Override
                        public void onBitmapFailed(String uriStr, View targetView, LoadFailure failure) {
                            StringBuilder sb = CommonStrings.startBuilder("shareToInstargam onLoadingFailed ");
                            String s = "";
                            if (failure != null && failure.cause != null) {
                                s = failure.cause.toString();
                            }
                            sb.append(s).append(" uriStr = ").append(uriStr);
                            LogHelper.d("share", sb.toString());
                            // The failure is logged even when the context check fails; only
                            // showShareFailure depends on the check.
                            if (!ShareMgr.checkContextValid(mgr)) {
                                return;
                            } else {
                                mgr.showShareFailure();
                                return;
                            }
                        }
                    });
        }
    }
}
