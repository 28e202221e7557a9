package app.live.game;

import android.widget.Toast;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.api.UserSession;
import app.util.ToastUtils;

import com.app.game.CommonRedPacketDialog;
import com.app.livesdk.R;

import core.live.dialog.request.RedPacketRequest;

/**
 * Result handler for grabbing a red packet.
 */
public class RedPacketResultHandler implements ResultCallback {

    public final CommonRedPacketDialog dialog;

    public RedPacketResultHandler(CommonRedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int tag, final Object result) {
        // All dialog and balance updates run on the dialog's handler.
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                // Only tag 1 with a Result counts as success; any other tag or result type
                // shows an empty result and the failure toast.
                if (tag == 1 && result != null && result instanceof RedPacketRequest.Result) {
                    RedPacketRequest.Result reResult = (RedPacketRequest.Result) result;
                    // Stored before showResult, so the dialog already holds the result while
                    // applying it.
                    dialog.result = reResult;
                    dialog.showResult(reResult);
                    if (dialog.info != null) {
                        // The balance changes only on status 1: info.amount 1 updates it directly
                        // from the result amount, 2 refreshes it, any other value leaves it
                        // untouched.
                        if (reResult.status == 1) {
                            if (dialog.info.amount == 1) {
                                UserSession.instance.setGold(reResult.amount);
                            } else if (dialog.info.amount == 2) {
                                UserSession.instance.refresh();
                            }
                        }
                    }
                } else {
                    dialog.showResult(null);
                    ToastUtils.showToastRes(AppState.application, R.string.grab_fail_toast, Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
