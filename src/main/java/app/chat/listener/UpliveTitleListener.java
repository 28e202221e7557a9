/*
 * Applies a title chosen in the live details dialog. When it is confirmed, it sets the title on
 * the UpLiveActivity, writes it into the video info proxy with code 2, then reloads the video
 * info.
 */
package app.chat.listener;

import com.app.live.activity.UpLiveActivity;
import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.livedetails.NewUpLiveDetailsDialog;

/**
 * 直播标题监听器
 */
public class UpliveTitleListener implements NewUpLiveDetailsDialog.TitleCallback {
    public final ChatFraUplive fragment;
    public UpliveTitleListener(ChatFraUplive fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTitleChanged(String title, boolean confirmed) {
        // An unconfirmed change, a null videoInfo or any other activity type leaves everything
        // unchanged.
        if (confirmed && fragment.videoInfo != null && (fragment.activity instanceof UpLiveActivity)) {
            ((UpLiveActivity) fragment.activity).setLiveTitle(title);
            fragment.videoInfo.proxy.access_title(title, 2);
            fragment.videoInfo.reload();
        }
    }
}
