/*
 * Handles the result of the removal request that toggleBlock sends. On the manager's handler, a
 * result of 1 clears isMuted and any other result shows a failure toast. Every result is also
 * logged with the error and the target's details.
 */
package app.admin.blockade;

import app.context.AppState;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.joyinme.cheezlive.R;

public class RemoveBlacklistCallback implements ResultCallback {
    public final AdminDialogManager manager;

    public RemoveBlacklistCallback(AdminDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResult(final int result, Object errorMsg) {
        manager.handler.post(new Runnable() {

            @Override
            public void run() {
                if (result == 1) {
                    manager.isMuted = false;
                } else {
                    ToastUtils.showToastRes(AppState.getAppContext(), R.string.added_block_failed, 0);
                }
            }

        });
        // Runs at once on the calling thread, outside the posted runnable. The log line can
        // therefore come before the isMuted update has happened.
        CommonStrings.appendAndLogKewl(new StringBuilder().append("AnchorDialog removeFromBlacklist, result:").append(result)
                .append(", errorMsg:").append(errorMsg)
                .append(", uid:").append(manager.userId)
                .append(", name:").append(manager.userName)
                .append(", videoId:"), manager.videoId);
    }
}
