/*
 * Handles the server's nickname check before a basic-info save. The work is posted to the
 * activity's mainHandler and dropped if the activity is finishing or destroyed. The JSON status
 * decides the outcome. 200 hides the hint and submits the form. 400, 602 and 603 dismiss the tip
 * and show a matching hint. Any other value hides the hint and shows a network-error toast.
 */
package app.user.personal.listener;

import android.view.View;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;
import com.app.user.personal.activity.BasicInfoActivity;

import com.app.BloodEyeApplication;
import com.ralviria.recordlib.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 昵称检查回调
 */
public class NicknameCheckCallback implements ResultCallback {
    public final BasicInfoActivity activity;

    public NicknameCheckCallback(BasicInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object resultObj) {
        activity.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // statusCode starts at -1, so a null result or a body that fails to parse falls to
                // the default case. optInt gives 0 when status is missing, which also lands in
                // default.
                int statusCode = -1;
                if (resultObj != null) {
                    try {
                        JSONObject json = new JSONObject((String) resultObj);
                        statusCode = json.optInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.message_for_network_error, 0);
                    }
                }
                switch (statusCode) {
                    case 200:
                        activity.hintText.setVisibility(View.GONE);
                        // Only this case leaves the tip undismissed and goes on to
                        // BasicInfoActivity.submitBasicInfo.
                        BasicInfoActivity.submitBasicInfo(activity);
                        break;
                    case 400:
                        activity.dismissTip();
                        activity.hintText.setVisibility(View.VISIBLE);
                        activity.hintText.setText(com.joyinme.cheezlive.R.string.nickname_empty);
                        break;
                    case 602:
                        activity.dismissTip();
                        activity.hintText.setVisibility(View.VISIBLE);
                        activity.hintText.setText(com.joyinme.cheezlive.R.string.nickname_sensitive);
                        break;
                    case 603:
                        activity.dismissTip();
                        activity.hintText.setVisibility(View.VISIBLE);
                        activity.hintText.setText(com.joyinme.cheezlive.R.string.nickname_exist_hint);
                        break;
                    default:
                        activity.dismissTip();
                        activity.hintText.setVisibility(View.GONE);
                        ToastUtils.showToastRes(AppState.application, R.string.message_for_network_error, 0);
                        break;
                }
            }
        });
    }
}
