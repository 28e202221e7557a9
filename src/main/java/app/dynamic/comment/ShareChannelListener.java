/*
 * When a share channel is tapped, stores its position under "last_share_channel", fills a
 * ShareDialog2.ShareData from the fragment's current video and share settings, and passes it to
 * the fragment's share manager. It then tells the fragment which target was chosen.
 */
package app.dynamic.comment;

import app.context.AppState;
import app.live.fragment.listener.ShareDialog2;
import app.prefs2.PrefsCache;

import com.app.dynamic.view.adapter.DynamicShareAdapter;
import com.app.dynamic.view.fragment.DynamicShareFragment;

/**
 * Listener for share channel clicks.
 */
public class ShareChannelListener implements DynamicShareAdapter.ClickListener {

    /** Reference set in constructor. */
    public final DynamicShareFragment fragment;

    public ShareChannelListener(DynamicShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int position) {
        PrefsCache prefs = PrefsCache.getInstance(AppState.application);
        prefs.editor.putInt("last_share_channel", position);
        prefs.put("last_share_channel", Integer.valueOf(position));

        ShareDialog2.ShareData data = new ShareDialog2.ShareData();
        data.videoInfo = fragment.getVideoInfo2();
        data.sourceType = fragment.getLayoutResId();
        // The tapped position is carried in the videoCount field.
        data.videoCount = position;
        data.desc = fragment.shareText2;
        data.vidType = fragment.getShareSubType();
        data.shareFrom = fragment.getShareGroup();

        fragment.shareMgr.shareVideo(data);

        // onShareChannelSelected receives the fragment's shareTo field, not the tapped position.
        fragment.onShareChannelSelected(fragment.shareTo);
    }
}
