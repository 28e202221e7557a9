/*
 * Handles the server reply to a dialog's tag-change request. On success it records the new tag
 * state, updates the user's gold and closes the dialog. On a failure it puts the dialog's saved
 * tag text back into the tag view, and may also show a toast or ask the callback to open recharge.
 */
package app.syvifen;

import android.view.View;
import android.widget.Toast;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.task.BackgroundExecutor;
import app.util.ToastUtils;
import app.api.UserSession;
import app.syvifen.request.ChangeTagRequest;

import com.app.livesdk.R;
import com.app.user.syviFen.EditTagDialog;

public class EditTagCallback implements ResultCallback {
    public final EditTagDialog dialog;

    public EditTagCallback(EditTagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int status, final Object data) {
        BackgroundExecutor bg = null;
        bg.execute(new Runnable() {
            @Override
            public void run() {
                // The progress view is hidden before any branch runs, so it goes away on every
                // outcome.
                dialog.progressView.setVisibility(View.GONE);
                if (status == 1 && data != null && data instanceof ChangeTagRequest.ChangeTagResult) {
                    ChangeTagRequest.ChangeTagResult result = (ChangeTagRequest.ChangeTagResult) data;

                    if (result == null) {
                        return;
                    }

                    // Only statuses 0 to 3 are handled. Any other value leaves the dialog open,
                    // with only the progress view hidden.
                    if (result.status == 1) {
                        if (dialog.syviFen != null) {
                            dialog.syviFen.tagStatus = 1;
                        }

                        if (dialog.callback != null) {
                            dialog.callback.onChanged(dialog.syviFen);
                        }

                        // Gold is set to the balance the server reports, not adjusted locally.
                        UserSession.instance.setGold(result.remainGold);

                        dialog.dismiss();
                    } else if (result.status == 0) {
                        ToastUtils.showToastRes(AppState.getAppContext(), R.string.network_unstable, Toast.LENGTH_SHORT);

                        // Each failure branch puts the dialog's stored tagText back into the tag
                        // view.
                        dialog.tagView.setTagText(dialog.tagText);
                    } else if (result.status == 2) {
                        // Status 2 leaves the dialog open and hands off to the callback's
                        // openRecharge, if a callback is set.
                        dialog.tagView.setTagText(dialog.tagText);

                        if (dialog.callback != null) {
                            dialog.callback.openRecharge();
                        }
                    } else if (result.status == 3) {
                        ToastUtils.showToastRes(AppState.getAppContext(), R.string.syvifen_duplicate_tag, Toast.LENGTH_SHORT);

                        dialog.tagView.setTagText(dialog.tagText);
                    }

                } else {
                    ToastUtils.showToastRes(AppState.getAppContext(), R.string.network_unstable, Toast.LENGTH_SHORT);
                    dialog.tagView.setTagText(dialog.tagText);
                }
            }
        });
    }

}
