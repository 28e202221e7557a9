/*
 * Background job that shares to Twitter with an image. It is started on a named thread by
 * twitterShare and shareTwitterCallPage. An empty capture does nothing. In shareMode 0 the capture
 * is loaded remotely and ShareTwitterImageListener finishes the share. Otherwise the capture is
 * read as a local file and posted directly after a validity check.
 */
package com.app.live.utils;

import android.net.Uri;
import android.text.TextUtils;

import app.share.LiveUtils;

import com.app.live.activity.VideoDataInfo;

public class ShareTwitterTask implements Runnable {
    public final ShareMgr shareMgr;
    public final VideoDataInfo videoInfo;

    public ShareTwitterTask(ShareMgr shareMgr, VideoDataInfo videoInfo) {
        this.shareMgr = shareMgr;
        this.videoInfo = videoInfo;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(videoInfo.getVideoCapture())) {
            if (shareMgr.shareMode == 0) {
                CommonsSDK.loadImageWithViewListener(videoInfo.getVideoCapture(), new ShareTwitterImageListener(this));
            } else {
                // Only this local branch checks validity here. The remote branch relies on the
                // listener's own check.
                if (!shareMgr.isContextValid()) {
                    return;
                }

                Uri uri = LiveUtils.getFileUri(videoInfo.getVideoCapture());
                shareMgr.shareTwitterWithImage(videoInfo.getShareUrl(), uri);
            }

        }
    }
}
