/*
 * Shares the video's capture to Instagram as a file URI derived directly from its path, without
 * loading a bitmap. Nothing happens when the share manager's context check fails or the capture
 * path is empty.
 */
package app.share;

import android.net.Uri;
import android.text.TextUtils;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;

/**
 * Shares a file URI to Instagram.
 */
public class ShareUriTask implements Runnable {
    public final VideoDataInfo info;
    public final ShareMgr mgr;

    public ShareUriTask(ShareMgr mgr, VideoDataInfo info) {
        this.mgr = mgr;
        this.info = info;
    }

    @Override
    public void run() {
        if (!ShareMgr.checkContextValid(mgr)) {
            return;
        }
        if (!TextUtils.isEmpty(info.getVideoCapture())) {
            Uri fileUri = LiveUtils.getFileUri(info.getVideoCapture());
            mgr.shareInstagram(fileUri);
        }
    }
}
