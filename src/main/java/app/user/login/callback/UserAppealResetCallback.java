/*
 * Clears the fragment's submitting flag on any result, whatever the code or object, so the appeal
 * can be sent again.
 */
package app.user.login.callback;

import app.net.callback.ResultCallback;

public class UserAppealResetCallback implements ResultCallback {
    public final AppealImageAdapterListener holder;

    public UserAppealResetCallback(AppealImageAdapterListener holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(int code, Object obj) {
        holder.fragment.submitting = false;
    }
}
