/*
 * Handles the server's reply to a nickname check for the person edit view. The reply is handled on
 * person.handler, where its JSON status picks the outcome. 200 hides the hint and goes on to
 * BaseInfoPerson.submitBirthday; 400, 602 and 603 stop loading and show a nickname hint; anything
 * else stops loading and shows a network error toast.
 */
package app.person.info.listener;

import android.view.View;
import android.widget.Toast;

import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;

import com.app.BloodEyeApplication;
import com.app.person.page.widget.BaseInfoPerson;
import com.ralviria.recordlib.R;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class NicknameCheckCallback implements ResultCallback {
    public final BaseInfoPerson person;

    public NicknameCheckCallback(BaseInfoPerson person) {
        this.person = person;
    }

    @Override
    public void onResult(final int code, final Object result) {
        // Posting through the handler runs the view updates on that handler's thread; the code
        // argument is not read.
        person.handler.post(new Runnable() {
            @Override
            public void run() {
                // -1 stays when result is null or can't be parsed, and optInt gives 0 when status
                // is missing; both reach the default branch.
                int serverCode = -1;
                if (null != result) {
                    try {
                        final JSONObject jsonObject = new JSONObject((String) result);
                        serverCode = jsonObject.optInt("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // After this toast serverCode is still -1, so the default branch shows the
                        // network error toast as well.
                        ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.message_for_network_error, Toast.LENGTH_SHORT);
                    }
                }
                switch (serverCode) {
                    case HttpURLConnection.HTTP_OK: {
                        person.hintText.setVisibility(View.GONE);
                        // This is the only branch that does not cancel loading; submitBirthday
                        // carries the save on.
                        BaseInfoPerson.submitBirthday(person);
                        break;
                    }
                    case HttpURLConnection.HTTP_BAD_REQUEST: {
                        person.editFragment.cancelLoading();
                        person.hintText.setVisibility(View.VISIBLE);
                        person.hintText.setText(com.joyinme.cheezlive.R.string.nickname_empty);
                        break;
                    }
                    case 602: {
                        person.editFragment.cancelLoading();
                        person.hintText.setVisibility(View.VISIBLE);
                        person.hintText.setText(com.joyinme.cheezlive.R.string.nickname_sensitive);
                        break;
                    }
                    case 603: {
                        person.editFragment.cancelLoading();
                        person.hintText.setVisibility(View.VISIBLE);
                        person.hintText.setText(com.joyinme.cheezlive.R.string.nickname_exist_hint);
                        break;
                    }
                    default: {
                        person.editFragment.cancelLoading();
                        person.hintText.setVisibility(View.GONE);
                        ToastUtils.showToastRes(AppState.application, R.string.message_for_network_error, Toast.LENGTH_SHORT);
                        break;
                    }
                }
            }
        });
    }
}
