package app.live.video.chat.whisper.contract;

import app.net.callback.ResultCallback;
import app.whisper.chat.WhisperChatPresenter;

import com.app.user.account.AccountInfo;

/**
 * Receives the peer's account when a whisper conversation opens: keeps it and lets the screen
 * show the follow hint (which it shows only for a peer not yet followed).
 */
public class NotiConfigCallback implements ResultCallback {
    public final WhisperChatPresenter presenter;

    public NotiConfigCallback(WhisperChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int result, Object data) {
        if (result == 1 && data instanceof AccountInfo) {
            presenter.targetAccount = (AccountInfo) data;
            if (presenter.view != null) {
                presenter.view.showFollowHint();
            }
        }
    }
}
