/*
 * Fetches a single feed post by feed_id and parses the reply's data object into a DynamicBean
 * stored as responseBody. The constructor ensures a Gson instance exists, and getTextParam sends
 * feed_id with the common parameters. parseResponse returns 1 on success or 2 on any failure.
 */
package app.follow.api;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.follow.bean.DynamicBean;
import com.app.live.utils.CommonsSDK;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDetailRequest extends SessionManager.BaseSessionMsg {
    public String feedId;
    public Gson gson;

    public FeedDetailRequest(String feedId2, ResultCallback callback) {
        super(false);
        this.feedId = feedId2;
        // The field has no initializer, so this check always creates the Gson here, once per
        // request.
        if (this.gson == null) {
            this.gson = new Gson();
        }
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/feed/detail");
    }

    @Override
    public int parseResponse(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }
        try {
            JSONObject ret = new JSONObject(s);
            if (ret.optInt("status") != 200) {
                return 2;
            }
            // getString throws JSONException when data is absent, which ends as code 2. The same
            // raw data text is then passed both to Gson and to fillOtherData.
            String data = ret.getString("data");
            DynamicBean bean = this.gson.fromJson(data, DynamicBean.class);
            bean.fillOtherData(data);
            this.responseBody = bean;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> commonParams = CommonsSDK.getCommonParams();
        if (commonParams != null) {
            params.putAll(commonParams);
        }
        // Put after the common parameters, so feed_id overrides a common entry of that name.
        params.put("feed_id", this.feedId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
