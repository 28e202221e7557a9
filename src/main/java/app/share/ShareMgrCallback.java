package app.share;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.ShareMgr;

/**
 * Adapts a {@link ShareMgr} instance into the generic share provider options interface.
 */
public class ShareMgrCallback implements ShareProvider.ShareProviderOptions {
    /**
     * Holds the manager and video for the provider; it adds no behaviour.
     */
    public final ShareMgr mgr;
    public final VideoDataInfo info;

    public ShareMgrCallback(ShareMgr mgr, VideoDataInfo info) {
        this.mgr = mgr;
        this.info = info;
    }
}
