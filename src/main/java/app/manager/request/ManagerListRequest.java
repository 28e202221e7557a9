/*
 * Fetches the manager list from the session API and turns the JSON reply into FamilyMember
 * objects, which become the response body. The request sends no parameters, because both parameter
 * hooks return null.
 */
package app.manager.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.family.model.FamilyMember;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerListRequest extends SessionManager.BaseSessionMsg {
    public ManagerListRequest(ResultCallback callback) {
        super(false);
        // A null callback is replaced with a NoopCallback, so callback3 is never null afterwards.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public int parseResponse(String body) {
        if (TextUtils.isEmpty(body)) return 2;
        try {
            JSONObject json = new JSONObject(body);
            // Any status other than 200 yields 2, including a missing status, which optInt reads
            // as 0.
            if (json.optInt("status") != 200) return 2;
            List<FamilyMember> list = new ArrayList<>();
            JSONArray array = json.optJSONArray("data");
            // A missing data array still counts as success and leaves an empty list.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    FamilyMember member = new FamilyMember();
                    member.uid = item.optString("uid");
                    member.nickname = item.optString("uname");
                    member.face = item.optString("uface");
                    // Only an isSuper value of exactly 1 marks the member as super.
                    member.isSuper = item.optInt("isSuper") == 1;
                    list.add(member);
                }
            }
            responseBody = list;
            return 1;
        } catch (JSONException e) {
            // Malformed JSON is logged and reported as 2.
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/manager/getmanagerlist");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
