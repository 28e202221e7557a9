/*
 * Loads the supporter list of a PK from "/livePk/pkSupport" and stores it in responseBody as a
 * list of PkSupportAllRequest.PkUserInfo. Its parameters come from getParams, while getBaseUrlPath
 * returns null; most requests in this package do the reverse. The constructor always passes true
 * to the base constructor. setVisitorPwd returns 1 for status 200 and 2 otherwise.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkSupportRequest extends BaseSessionMsg {

    public String vid;
    /**
     * Supplied by the caller, whereas several other requests here read vuid from UserSession.
     */
    public String vuid;
    public String pkId;

    public PkSupportRequest(String vid, String pkId, String vuid, ResultCallback callback) {
        super(true);
        this.vid = vid;
        this.vuid = vuid;
        this.pkId = pkId;
        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.buildPath(builder, "/livePk/pkSupport");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int stateCode = 0;
        try {
            JSONObject jObject = new JSONObject(response);
            stateCode = jObject.optInt("status");
            if (stateCode == 200) {
                List<PkSupportAllRequest.PkUserInfo> pkUserInfos = new ArrayList<PkSupportAllRequest.PkUserInfo>();
                // Here "data" is an array, not an object; when it is absent the list stays empty
                // and the reply still succeeds.
                JSONArray jArray = jObject.optJSONArray("data");
                if (jArray != null) {
                    for (int index = 0; index < jArray.length(); index++) {
                        // optJSONObject yields null for a non-object element. Entries for which
                        // parse returns null are dropped, so the list can be shorter than the
                        // array.
                        PkSupportAllRequest.PkUserInfo pkUserInfo = PkSupportAllRequest.PkUserInfo.parse(jArray.optJSONObject(index));
                        if (pkUserInfo != null) {
                            pkUserInfos.add(pkUserInfo);
                        }
                    }
                }
                responseBody = pkUserInfos;
                return 1;
            } else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }


    @Override
    public Map<String, String> getParams() {
        // Same vid, pkid and vuid keys that other requests here send through getBaseUrlPath, but
        // returned as a plain map.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vid", vid);
        paramsMap.put("pkid", pkId);
        paramsMap.put("vuid", vuid);

        return paramsMap;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }


}
