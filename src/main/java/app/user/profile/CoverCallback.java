/*
 * Passes a network result to the presenter's current listener. ThirdRegAvatarTask builds its
 * presenter with a null listener, so those results go nowhere.
 */
package app.user.profile;

import app.net.callback.ResultCallback;

public class CoverCallback implements ResultCallback {
    public final AvatarUploadPresenter presenter;

    public CoverCallback(AvatarUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(int code, Object obj) {
        AvatarUploadPresenter.UploadListener listener = this.presenter.listener;
        if (listener != null) {
            listener.onResult(code, obj);
        }
    }
}
