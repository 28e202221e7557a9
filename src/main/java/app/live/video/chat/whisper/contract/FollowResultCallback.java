package app.live.video.chat.whisper.contract;

import app.dialog.support.FollowCallback;
import app.whisper.chat.WhisperChatPresenter;

/**
 * Follows the peer of a whisper conversation: once followed, the follow hint goes away.
 */
public class FollowResultCallback implements FollowCallback {
    public final WhisperChatPresenter presenter;

    public FollowResultCallback(WhisperChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object data, boolean notify) {
        if (presenter.view != null) {
            presenter.view.hideFollowHint(true);
        }
    }

    @Override
    public void onFailure(Object data, boolean notify) {
    }
}
