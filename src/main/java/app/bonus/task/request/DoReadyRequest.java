/*
 * A signed session request to "/liverTask/doReady" that reports one named task for a user. The
 * user id, token and task name are encoded by ParamEncoder into the text parameter, and getParams
 * returns null. parseResponse returns 1 only when the reply's "status" reads "200". Otherwise it
 * returns 2, storing the reply's "msg" in responseBody when the JSON could be read.
 */
package app.bonus.task.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DoReadyRequest extends BaseSessionMsg {
    public String taskName;
    public String token;
    public String userId;

    public DoReadyRequest(String userId, String token, String taskName, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.token = token;
        this.taskName = taskName;
        // Enables signing for this request, unlike SendTreasureBoxRequest, which does not set it.
        this.signEnabled = true;

        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/liverTask/doReady");
    }

    @Override
    public int parseResponse(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }

        try {
            JSONObject json = new JSONObject(content);
            // Both "status" and "msg" must be present, since getString throws on a missing key and
            // the catch then returns 2 without setting responseBody.
            String statusCode = json.getString("status");
            String statusMsg = json.getString("msg");
            // The status is compared as text, so it must read exactly "200".
            if (statusCode.equals("200")) {
                return 1;
            } else {
                this.responseBody = statusMsg;
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tuid", userId);
        params.put("token", token);
        params.put("taskname", taskName);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
