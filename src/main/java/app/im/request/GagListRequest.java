/*
 * Loads one page of the gag list for a host from /manager/gagList. The page number and host id
 * come from the constructor, and getTextParam adds a fixed page size. parseResponse turns a
 * status-200 data array into a list of FamilyMember in responseBody.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.family.model.FamilyMember;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GagListRequest extends BaseSessionMsg {
    public String hostId;
    public int page;
    /**
     * The argument order is page first, then hostId, which is the reverse of the field order in
     * the request parameters.
     */
    public GagListRequest(int page, String hostId, ResultCallback callback) {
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
        return CommonStrings.appendPath(new StringBuilder(), "/manager/gagList");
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
        // pagesize is always 30, whatever page is requested.
        params.put("pagesize", "30");
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String resultStr) {
        // returns 1 on success, 2 on failure
        if(TextUtils.isEmpty(resultStr)) { return 2; }
        try {
            JSONObject result = new JSONObject(resultStr);
            // Any status but 200 returns 2 without setting responseBody in this method.
            if (result.optInt("status") == 200) {
                List<FamilyMember> array = new ArrayList<>();
                JSONArray ja = result.optJSONArray("data");
                // A missing data array still returns 1 with an empty list. Entries for which
                // FamilyMember.fromJson returns null are skipped.
                if (ja != null) {
                    for (int i = 0; i < ja.length(); i++) {
                        FamilyMember cBo = FamilyMember.fromJson(ja.optJSONObject(i));
                        if (cBo != null) {
                            array.add(cBo);
                        }
                    }
                }
                this.responseBody = array;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
