/*
 * Requests one page of the /gameHub/hubList listing and turns the reply's data array into a list
 * of GameBean objects. The page number is the only parameter; it is encoded by ParamEncoder in
 * getBaseUrlPath, and getParams returns null. setVisitorPwd stores the list in responseBody and
 * returns 1. It returns 2 for an empty body, bad JSON, a non-200 status or a missing data array.
 */
package app.game.match.hub;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import com.app.game.match.dao.GameBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameHubListRequest extends BaseSessionMsg {
    public final int page;

    public GameHubListRequest(boolean sign, int page2, ResultCallback callback) {
        super(sign);
        this.page = page2;
        // signEnabled is always true. A null callback becomes a NoopCallback.
        this.signEnabled = true;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/gameHub/hubList");
    }

    @Override
    public int setVisitorPwd(String responseContent) {
        if (CommonStrings.logAndCheckEmpty("content: ", responseContent, responseContent)) {
            return 2;
        }
        // The list is built locally and is published to responseBody only after every entry has
        // been converted.
        ArrayList beans = new ArrayList<>();
        try {
            JSONObject content = new JSONObject(responseContent);
            int anInt = content.optInt("status");
            if (anInt == 200) {
                JSONArray data = content.optJSONArray("data");
                if (data != null) {
                    for (int i = 0; i < data.length(); i++) {
                        // getJSONObject throws JSONException for an entry that is not an object.
                        // The catch then leads to 2, and the partly filled list is dropped. An
                        // empty data array still returns 1 with an empty list.
                        beans.add(GameBean.fromJson(data.getJSONObject(i)));
                    }
                    this.responseBody = beans;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(this.page));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
