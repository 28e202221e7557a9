/*
 * Reports an entry event when the sticker panel opens on the watch-live page. When the panel is
 * dismissed it records in the preferences cache that the panel has been shown.
 */
package app.chat.listener;

import android.text.TextUtils;

import app.api.UserSession;
import app.sticker.panel.StickerPanel;
import app.prefs2.PrefsCache;
import app.analytics.ReportEvent;
import app.analytics.KewlReport;
import app.context.AppState;

import com.torrovex.video.chat.activity.ChatFraWatchLive;

public class WatchLiveStickerListener implements StickerPanel.PanelListener {
    public final ChatFraWatchLive liveFragment;

    public WatchLiveStickerListener(ChatFraWatchLive liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onPanelShown() {
        // No event is sent without video info or when the vid is empty.
        if (liveFragment.videoInfo == null || TextUtils.isEmpty(liveFragment.videoInfo.getVid())) {
            return;
        }

        ReportEvent reporter = new KewlReport("kewl_sticker_enter_cl");
        reporter.params.put("kid", Integer.valueOf(0));
        String userId = UserSession.instance.getUserId();
        // A null user id is sent as an empty string.
        reporter.putSanitizedString("userid2", userId == null ? "" : userId);
        String liveId = liveFragment.videoInfo.getVid();
        reporter.putSanitizedString("liveid2", liveId == null ? "":liveId);
        reporter.flush();
    }

    @Override
    public void onPanelDismissed() {
        // The flag is set to true on every dismissal.
        PrefsCache.getInstance(AppState.application).setStickerPanelShown(true);
    }
}
