/*
 * When a host's video becomes ready, updates the audience view's loading indicator by comparing
 * the reported uid, case-insensitively, with the other host and with this side's host.
 */
package app.game.pkgame.listener;

import vcall.report.BeamCallback;

public class PkStatusChangeListener implements BeamCallback.ReadyListener {
    /**
     * No constructor assigns this, so it must be set before the first callback arrives.
     */
    public PKAudienceControl presenter;
    @Override
    public void onHostVideoReady(String uid) {
        if (presenter.audienceView != null) {
            // A uid matching the other host passes true as the first argument, one matching this
            // side's host passes false, and a uid matching neither changes nothing.
            if (uid.equalsIgnoreCase(presenter.otherUser.getUid())) {
                presenter.audienceView.setLoadingVisible(true,  false);
            }

            if (uid.equalsIgnoreCase(presenter.myUser.getUid())) {
                presenter.audienceView.setLoadingVisible( false,  false);
            }
        }
    }
}
