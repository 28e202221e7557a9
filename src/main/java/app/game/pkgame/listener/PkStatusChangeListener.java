package app.game.pkgame.listener;

import vcall.report.BeamCallback;

public class PkStatusChangeListener implements BeamCallback.StatusListener {
    public PKAudienceControl presenter;
    /**
     * presenter must be set before use. uid is matched case-insensitively: the other user gets
     * state true, ours false, and nothing happens without an audience view.
     */
    @Override
    public void onUserStatus(String uid) {
        if (presenter.audienceView != null) {
            if (uid.equalsIgnoreCase(presenter.otherUser.getUid())) {
                presenter.audienceView.setAudienceState(true,  false);
            }

            if (uid.equalsIgnoreCase(presenter.myUser.getUid())) {
                presenter.audienceView.setAudienceState( false,  false);
            }
        }
    }
}
