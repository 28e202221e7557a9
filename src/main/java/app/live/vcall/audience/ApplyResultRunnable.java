/*
 * Runs on the control's main handler after an apply or cancel request returns, and turns the
 * response into toasts and listener calls. It first frees the control's one-request guard, then
 * acts only on an ApplyOrCancelResult; any other object, or null, changes nothing more. Status 200
 * with result 1 on an apply is the only path that reports the user as applying and arms the
 * timeout. Every other ApplyOrCancelResult ends with onOwnerChanged(false).
 */
package app.live.vcall.audience;

import app.context.AppState;
import app.util.ToastUtils;
import app.live.gift.request.ApplyOrCancelRequest;

import com.app.livesdk.R;

public class ApplyResultRunnable implements Runnable {
    public final ApplyRequestCallback callback;
    public final Object result;

    public ApplyResultRunnable(ApplyRequestCallback callback, Object result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // Cleared before anything else so a new sendBeamRequest is accepted even when the result
        // below is unusable.
        callback.control.requestInFlight.compareAndSet(true, false);
        if (result != null && (result instanceof ApplyOrCancelRequest.ApplyOrCancelResult)) {
            ApplyOrCancelRequest.ApplyOrCancelResult object = (ApplyOrCancelRequest.ApplyOrCancelResult) result;
            if(object.status == 200 && callback.applying) {
                switch (object.result) {
                    // On success the listener gets onOwnerChanged(true), since applying is true in
                    // this branch, and the return skips the onOwnerChanged(false) at the end.
                    case 1:
                        if (callback.control.isSingleMode()) {
                            ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.nine_free_audience_con), 0);
                        } else {
                            ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.co_broadcast_apply_send_success), 0);
                        }
                        if (callback.control.userListener != null) {
                            callback.control.userListener.onOwnerChanged(callback.applying);
                        }
                        // After 30000 ms, timeoutRunnable sends a cancel through
                        // sendApplyRequest(false), unless cancelRefresh removes it first.
                        callback.control.handler.postDelayed(callback.control.timeoutRunnable, 30000L);
                        return;
                    case -1002:
                        ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.nine_free_audience_apply_positionwrong), 0);
                        break;
                    case -1001:
                        ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.nine_free_audience_apply_modelwrong), 0);
                        break;
                    case -1000:
                        ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.nine_free_audience_apply_havepeo), 0);
                        break;
                    default:
                        ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.co_broadcast_apply_send_fail), 0);
                        break;
                }
            } else if(object.status == 1008 && callback.applying) {
                ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.vcall_forbid_live), 0);
            } else if(callback.applying) {
                ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.message_for_request_failed), 0);
            }
            if (callback.control.userListener != null) {
                callback.control.userListener.onOwnerChanged(false);
            }
        }
    }

}
