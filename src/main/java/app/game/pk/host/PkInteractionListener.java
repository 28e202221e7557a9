package app.game.pk.host;

import app.chat.room.DialogStatsReporter;
import app.live.pk.host.data.PkResult;
import app.live.pk.ui.PKControlListener;

import com.app.game.pkgame.PKHostControl;
import com.torrovex.video.chat.recycler.HeadIcon;

public class PkInteractionListener implements PKControlListener {
    public final PKHostControl host;

    public PkInteractionListener(PKHostControl control) {
        host = control;
    }

    @Override
    public void onInviteSent(String uid, String nickname, String headUrl) {
        host.showNoScreenInfo(uid, nickname, headUrl);
    }

    @Override
    public void onResult(PkResult pkResult) {
        // The result keeps PkResult's coding: 2 for the same outcome, 1 when the uid-matched side
        // won, 0 otherwise. The end panel opens as a non-screen PK (type 2).
        host.showEndDialog(pkResult.opponentUser, pkResult.selfUser, pkResult.result, pkResult.gameId, 2);
    }

    @Override
    public void onUserClick(HeadIcon icon) {
        // Without a host callback the click is ignored, so the icon stays unselected and
        // nothing is shown or reported.
        if (host.callback != null) {
            icon.selected = true;
            host.callback.showHeadIcon(icon);
            DialogStatsReporter.reportPageAction(20, 1, host.getChannelId(), 0);
        }
    }

    @Override
    public void onDismiss() {
        // As on the audience side, leaving the panel opens the PK's top list, on its first tab.
        host.showTopList(true);
    }
}
