/*
 * Routes a share status change back into LiveShareFragment. The status code is stored as the
 * fragment's shareTo, then a click on the fragment's root view is replayed so its click handling
 * runs with that target.
 */
package app.live.fragment.listener;

import app.cms.share.ShareStatusListener;
import com.app.live.activity.fragment.LiveShareFragment;

public class ShareChannelListener implements ShareStatusListener
{

    public final LiveShareFragment shareFragment;

    public ShareChannelListener(LiveShareFragment shareFragment) {
        this.shareFragment = shareFragment;
    }

    @Override
    public void onStatusChanged(int statusCode) {
        this.shareFragment.shareTo = statusCode;
        // shareTo is assigned first, because onClick reads the fragment state at the moment it is
        // called.
        this.shareFragment.onClick(LiveShareFragment.rootViewOf(this.shareFragment));
    }
}
