/*
 * Audience-list listener that keeps an AudienceListController and a HeadIconCallback.
 * ToggleCheckCallback casts the fragment's listener to this type and reads the HeadIconCallback
 * from it to pass on the super-invite state.
 */
package app.live.audiencelist.callback;

import com.torrovex.video.chat.audiencelist.AudienceListController;
import com.torrovex.video.chat.audiencelist.HeadIconAdapter;
import com.torrovex.video.chat.audiencelist.LiveWrapDrawerAudienceListFra;

public class AudienceDrawerCallback implements LiveWrapDrawerAudienceListFra.AudienceListListener {
    public final AudienceListController controller;
    public final HeadIconAdapter.HeadIconCallback listener;

    public AudienceDrawerCallback(AudienceListController audienceListController, HeadIconAdapter.HeadIconCallback iconCallback) {
        this.controller = audienceListController;
        this.listener = iconCallback;
    }
}
