/*
 * Loads one page of a host's blacklist from /converse/getHostidBlacklist as a list of
 * FamilyMember. The request sends hostid and page, with the app headers from CommonsSDK merged
 * into the same parameter map. parseResponse stores the list in responseBody.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.family.model.FamilyMember;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostidBlacklistRequest extends BaseSessionMsg {
    public int page;
    public String hostId;

    public HostidBlacklistRequest(int page, String hostId, ResultCallback callback) {
        super(false);
        this.page = page;
        this.hostId = hostId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/converse/getHostidBlacklist");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("hostid", hostId);
        params.put("page", String.valueOf(page));

        // Headers are merged after hostid and page, so a header key with either name replaces that
        // value. A null header map is skipped.
        HashMap<String, String> headers =  CommonsSDK.getAppHeaders();
        if (null != headers) {
            params.putAll(headers);
        }

        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String resultStr) {
        // returns 1 on success, 2 on failure
        if(TextUtils.isEmpty(resultStr))  return 2;
        // The status field is never checked here, unlike in the other list requests: any parseable
        // JSON returns 1. A reply without a data array gives an empty list.
        try {
            List<FamilyMember> array = new ArrayList<>();
            JSONObject result = new JSONObject(resultStr);
            JSONArray ja = result.optJSONArray("data");
            // The null check sits in the loop condition, so a missing array ends the loop at once.
            // Entries that fromJson turns into null are skipped.
            for (int i = 0; ja != null && i < ja.length(); i++) {
                FamilyMember cBo = FamilyMember.fromJson(ja.optJSONObject(i));
                if (cBo != null) {
                    array.add(cBo);
                }
            }
            this.responseBody = array;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
