/*
 * Reports the outcome of a review request to the user. The result is handed to the dialog's
 * handler, so the toast and the dialog update run on that handler's thread. Any result other than
 * 1 shows a failure toast; 1 shows a success toast and then calls the dialog's onReviewSuccess.
 */
package app.live.details;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.livesdk.R;
import com.torrovex.video.chat.livedetails.NewUpLiveDetailsDialog;

public class DetailsReviewCallback implements ResultCallback {

    public final NewUpLiveDetailsDialog dialog;

    public DetailsReviewCallback(NewUpLiveDetailsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(final int result, Object obj) {
        dialog.handler.post(new Runnable() {
            @Override
            public void run() {
                if (result != 1) {
                    ToastUtils.showToastRes(AppState.getAppContext(), R.string.toast_review_failed, 0);
                } else {
                    ToastUtils.showToastRes(AppState.getAppContext(),R.string.toast_review_success, 0);
                    dialog.onReviewSuccess();
                }
            }
        });
    }
}
