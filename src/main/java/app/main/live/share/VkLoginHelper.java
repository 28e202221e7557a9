package app.main.live.share;

import app.share.ShareMgrCallback;

import com.app.live.utils.ShareMgr;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKCallback;
import com.vk.sdk.api.VKError;

/**
 * Carries a VK sign-in started for a share: once VK returns a token, the share goes on to that user.
 */
public class VkLoginHelper {
    public final VKCallback<VKAccessToken> callback;

    public VkLoginHelper(final ShareMgrCallback shareCallback) {
        this.callback = new VKCallback<VKAccessToken>() {
            @Override
            public void onResult(VKAccessToken token) {
                ShareMgr.shareToVK(shareCallback.mgr, shareCallback.info, token.userId);
            }

            @Override
            public void onError(VKError error) {
                shareCallback.mgr.showShareFailure();
            }
        };
    }
}
