/*
 * Defines the session request for one page of the privacy user list of a given type through
 * /UserPrivacy/userList, encoding the current uid, type and page. On status 200 with a data array
 * it stores a parsed UserListResponse in responseBody and returns 1. In every other case it
 * returns 2.
 */
package app.privacy.list.request;

import android.text.TextUtils;

import app.api.UserSession;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.privacy.list.model.UserListResponse;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListRequest extends BaseSessionMsg {
    public String type;
    /**
     * The page number as sent. The data source treats page 1 as the first page and later numbers
     * as further pages.
     */
    public int page;

    public UserListRequest(int page, String type, ResultCallback callback) {
        super(false);
        this.type = type;
        this.page = page;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/UserPrivacy/userList");
    }

    @Override
    public int setVisitorPwd(String s) {
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(s);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                // An absent data value, or one that is not an array, fails with 2 even when the
                // status is 200. An empty array succeeds with no users.
                JSONArray data = jsonObject.optJSONArray("data");
                if (data != null) {
                    this.responseBody = UserListResponse.parse(data);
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
        final HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.instance.getUid());
        params.put("type", type);
        params.put("page", String.valueOf(page));
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
