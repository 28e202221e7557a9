/*
 * Handles the answer to the daily check-in request for a DailyCheckInDialog. onResult posts its
 * work to the dialog's mainHandler and drops it when the dialog's context is not a live
 * BaseActivity. A success with code 1 and a CheckInResult closes the dialog and either shows the
 * result or, with no gifts, a success toast; any other answer closes the dialog after a toast with
 * a failure message.
 */
package app.checkin;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.context.AppState;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;

import com.app.live.activity.BaseActivity;
import com.app.notification.NotiShowConfig;
import com.app.user.checkin.presenter.CheckInPresenter;
import com.app.user.checkin.presenter.info.CheckInResult;
import com.app.user.checkin.presenter.info.RewardItem;
import com.app.user.task.DailyCheckInDialog;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckInResultHandler implements ResultCallback {

    public final DailyCheckInDialog dialog;

    public CheckInResultHandler(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public void onResult(int code, Object objParam) {
        dialog.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Context context = dialog.context;
                // The context must be a BaseActivity that is neither finishing nor destroyed; a
                // null context or any other kind also drops the result.
                boolean valid = context != null && context instanceof BaseActivity
                        && !((BaseActivity) context).isFinishing()
                        && !(((BaseActivity) dialog.context).isDestroyed());
                if (!valid) {
                    return;
                }

                if (dialog.loadingGroup != null) {
                    dialog.loadingGroup.setVisibility(View.GONE);
                }
                // Only code 1 together with a CheckInResult counts as success; code 1 with any
                // other object takes the failure branch.
                if (code == 1 && objParam instanceof CheckInResult) {
                    dialog.dismiss();
                    DailyCheckInDialog.notifyResultDismissed(CheckInResultHandler.this.dialog);
                    CheckInResult result = (CheckInResult) objParam;
                    ArrayList<RewardItem> giftList = result.giftList;
                    if (giftList != null && !giftList.isEmpty()) {
                        dialog.isTaskDone = true;
                        // The check-in flag is set when either the dialog's stored count or the
                        // result's count is 1.
                        if (dialog.checkInData.count == 1 || (result.count == 1)) {
                            CheckInPresenter.setCheckInFlag(true);
                        }
                        dialog.showCheckInResult(result);
                        // Reports the dialog's stored count plus one, for example 3 when the
                        // stored count is 2.
                        NotiShowConfig.reportTaskDetail(dialog.checkInData.count + 1, 4, 2, 0);
                    } else {
                        ToastUtils.showToastRes(AppState.application, R.string.check_in_success, Toast.LENGTH_SHORT);
                    }
                } else {
                    LogHelper.d("DailyCheckInDialog", CommonStrings.newBuilder("checkInDaily2 failed objParam = ").append(objParam).toString());
                    String msg = "";
                    // A string answer is read as JSON: status 4011 gives the limit message, and
                    // any other status gives the failure text with the status in brackets, such as
                    // "[500]". A missing status reads as 0 through optInt, and text that is not
                    // JSON appends the exception.
                    if (objParam instanceof String) {
                        try {
                            JSONObject jObj = new JSONObject((String) objParam);
                            int status = jObj.optInt("status");
                            if (status == 4011) {
                                msg = AppState.application.getString(R.string.check_in_limit);
                            } else {
                                msg = AppState.application.getString(R.string.check_in_fail) + " [" + status + "]";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg = AppState.application.getString(R.string.check_in_fail) + " [JSONException] = " + e;
                        }
                    } else {
                        msg += AppState.application.getString(R.string.check_in_fail);
                    }
                    ToastUtils.showToast(AppState.application, msg, Toast.LENGTH_SHORT);
                    dialog.dismiss();
                }
            }
        });
    }
}
