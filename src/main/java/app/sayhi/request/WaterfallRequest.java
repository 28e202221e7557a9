/*
 * Requests one page of the sayhi waterfall with signing turned on, sending the page and page size
 * as encoded form fields. When the reply's status is 200, the whole reply JSON is kept as the
 * response body.
 */
package app.sayhi.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterfallRequest extends SessionManager.BaseSessionMsg {
    public int page;
    public int pageSize;

    public WaterfallRequest(int page, int pageSize, ResultCallback callback) {
        super(false);
        this.page = page;
        this.pageSize = pageSize;
        // Of the requests here, only this one turns on signEnabled.
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override // app.api.SessionManager.BaseSessionMsg
    public String getUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/sayhi/waterfall");
    }

    @Override // app.api.SessionManager.BaseSessionMsg
    public Map<String, String> getParams() {
        return null;
    }

    @Override // app.api.SessionManager.BaseSessionMsg
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        // The chained calls pass page under the key page and pageSize under page_size, together
        // with params. The map is what gets encoded, and the StringBuilder result is discarded.
        CommonStrings.putIntParamLast(CommonStrings.putIntParam(new StringBuilder(), this.page, "", params, "page"), this.pageSize, "", params, "page_size");
        return ParamEncoder.encode(params);
    }

    @Override // app.api.SessionManager.BaseSessionMsg
    public int parseResponse(String respDatas) {
        if (TextUtils.isEmpty(respDatas)) {
            return 2;
        }
        try {
            JSONObject data = new JSONObject(respDatas);
            // getString throws when status is missing, and the catch turns that into 2. The value
            // is compared as the text 200.
            String status = data.getString("status");
            if (status.equals("200")) {
                // The full JSON object is kept, rather than a parsed list.
                this.responseBody = data;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
