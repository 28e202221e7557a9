/*
 * Reports the result of a block or unblock request on the manager's main-thread handler. The
 * isBlocked value held before the result picks the toast. A failure names the attempted action,
 * unban when blocked and ban otherwise, and leaves the flag unchanged.
 */
package app.admin.blockade;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.joyinme.cheezlive.R;

public class UnbanResultCallback implements ResultCallback {
    public final AdminDialogManager manager;

    public UnbanResultCallback(AdminDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(final int result, Object errorMsg) {
        manager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (result != 1) {
                    if (manager.isBlocked) {
                        ToastUtils.showToastRes(AppState.getAppContext(), R.string.blockade_unban_failed, 0);
                    } else {
                        ToastUtils.showToastRes(AppState.getAppContext(), R.string.blockade_ban_failed, 0);
                    }
                } else {
                    if (!manager.isBlocked) {
                        ToastUtils.showToastRes(AppState.getAppContext(), R.string.blockade_ban_success, 0);
                    } else {
                        ToastUtils.showToastRes(AppState.getAppContext(), R.string.blockade_unban_success, 0);
                    }
                    // The flip comes after the toast, so the toast reads the state from before the
                    // request. For example, isBlocked false with result 1 shows the ban-success
                    // toast, then isBlocked becomes true.
                    manager.isBlocked = !manager.isBlocked;
                }
            }
        });
    }
}
