/*
 * Applies a newly obtained share URL and then runs the share. After the context check, a non-empty
 * URL is written into the video info through its proxy and the info is reloaded; realShare runs
 * even for an empty URL, preceded by showShareFailure when needsDirectPost is false.
 */
package app.share;

import android.text.TextUtils;

import com.app.live.utils.ShareMgr;

/**
 * Updates share URL information and performs the actual share action.
 */
public class ShareUrlTask implements Runnable {
    public final String url;
    public final ShareResultHandler owner;

    public ShareUrlTask(ShareResultHandler owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        if (!ShareMgr.checkContextValid(owner.mgr)) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            owner.mgr.shareData.videoInfo.proxy.access_shareurl(url, 2);
            owner.mgr.shareData.videoInfo.reload();
        }
        if (!owner.mgr.needsDirectPost()) {
            owner.mgr.showShareFailure();
        }
        owner.mgr.realShare();
    }
}
