package app.share;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.net.callback.ResultCallback;

import com.app.live.utils.ShareMgr;

/**
 * Takes the answer of a {@link ShortLinkRequest}: the share goes on ({@link ShareUrlTask}, on the
 * main thread) with the short link, or with the long one when no short link came back.
 */
public class ShareResultHandler implements ResultCallback {
    public final ShareMgr mgr;
    public final String url;

    public ShareResultHandler(ShareHelper.ShareChannel channel, String url) {
        this.mgr = channel.getShareMgr();
        this.url = url;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        String link = url;
        if (resultCode == 1 && resultObj instanceof ShortLinkRequest.ShortLinkData
                && !TextUtils.isEmpty(((ShortLinkRequest.ShortLinkData) resultObj).shortLink)) {
            link = ((ShortLinkRequest.ShortLinkData) resultObj).shortLink;
        }
        new Handler(Looper.getMainLooper()).post(new ShareUrlTask(this, link));
    }
}
