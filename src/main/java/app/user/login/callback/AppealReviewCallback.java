package app.user.login.callback;

import android.content.Intent;
import android.view.View;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.livesdk.R;
import com.app.user.login.view.activity.UserAppealFragment;
import app.api.AppealResult;

/**
 * Handles the appeal submit result on the fragment's handler.
 */
public class AppealReviewCallback implements ResultCallback {
    public final UserAppealFragment fragment;

    public AppealReviewCallback(UserAppealFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object obj) {
        UserAppealFragment.getHandler(fragment).post(new Runnable() {
            @Override
            public void run() {
                // The progress bar is hidden for every result before success or failure is
                // handled.
                fragment.progressBar.setVisibility(View.GONE);
                // Every answer ends the request, so a failed appeal can be sent again.
                fragment.submitting = false;
                // Any code other than 1, or a null body, counts as failure and shows a toast.
                if (code != 1 || obj == null) {
                    ToastUtils.showToastRes(AppState.application, R.string.toast_review_failed, 0);
                } else {
                    // obj must be an AppealResult. The appeal id and forbid reason go back to
                    // the listener in an Intent.
                    AppealResult response = (AppealResult) obj;
                    Intent intent = new Intent();
                    intent.putExtra("appeal_id", response.appealId);
                    intent.putExtra("forbid_reason", fragment.forbidData.getReason());
                    UserAppealFragment.Callback2 callback = fragment.listener;
                    if (callback != null) {
                        callback.onSubmitted(intent);
                    }
                }
            }
        });
    }

}
