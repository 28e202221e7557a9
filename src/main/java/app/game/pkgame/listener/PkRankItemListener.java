/*
 * Routes taps on rows of the PK rank list to the rank panel. A thank reports a stats event and
 * loads the rank, guarded by the panel's loadingFlag. A follow tap toggles the follow state. A
 * head tap is passed up to the host controller's callback. This class sets loadingFlag but never
 * clears it.
 */
package app.game.pkgame.listener;

import app.chat.room.DialogStatsReporter;
import app.pk.request.PkSupportAllRequest;

import com.app.game.pkgame.PKHostControl;
import com.app.game.pkgame.PkRankAdapter;
import com.torrovex.video.chat.recycler.HeadIcon;

public class PkRankItemListener implements PkRankAdapter.OnPkRankListener {
    public final PkRankPanel presenter;

    public PkRankItemListener(PkRankPanel presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onThank(PkSupportAllRequest.PkUserInfo info) {
        // Ignores thanks while a load is pending, so rapid taps send one request until loadingFlag
        // is reset.
        if(presenter.loadingFlag)
            return;
        DialogStatsReporter.reportPageAction(39, 1, presenter.pkId, 0);
        // Set before loadRank so that taps arriving during the load are dropped by the check
        // above.
        presenter.loadingFlag = true;
        presenter.loadRank(info);
    }

    @Override
    public void onFollow(PkSupportAllRequest.PkUserInfo info) {
        presenter.toggleFollow(info);
    }

    @Override
    public void onHeadClick(HeadIcon item) {
        PkRankPanel.PkRankPanelCallback c = presenter.callback;
        if (c != null) {
            // The callback must be a PKHostControl.RankPanelListener. Clicks are forwarded only when a
            // host exists and item is non-null.
            PKHostControl.RankPanelListener hostCallback = (PKHostControl.RankPanelListener) c;
            if (hostCallback.outer.callback != null && item != null) {
                hostCallback.outer.callback.showHeadIcon(item);
            }
        }
    }
}
