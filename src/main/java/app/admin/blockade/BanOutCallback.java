/*
 * Handles the result of the ban request that toggleBlock sends. On the manager's main-thread
 * handler, a result of 1 marks the user muted, sends the forbid-speak message and shows a success
 * toast. Any other result only shows a failure toast.
 */
package app.admin.blockade;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.joyinme.cheezlive.R;

public class BanOutCallback implements ResultCallback {
    public final AdminDialogManager manager;

    public BanOutCallback(AdminDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(final int result, Object errorMsg) {
        manager.handler.post(new Runnable() {

            @Override
            public void run() {
                if (result == 1) {
                    manager.isMuted = true;
                    manager.sendBlockMessage();
                    ToastUtils.showToastRes(AppState.getAppContext(), R.string.blockade_ban_out_success, 0);
                } else {
                    ToastUtils.showToastRes(AppState.getAppContext(), R.string.blockade_ban_out_failed, 0);
                }
            }
        });
    }
}
