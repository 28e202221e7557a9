/*
 * Requests the effect list for a user and anchor from /user/effectlist and sends a needinit flag.
 * It parses the reply into an EffectListResult holding effect configs keyed by type plus the
 * server's initStatus. It passes false to the base constructor, unlike the bag requests, and marks
 * itself batchable. ProductEffectManager uses it to refresh its effect map.
 */
package app.bag.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.guard.info.EffectConfig;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取特效列表
 */
public class EffectListRequest extends SessionManager.BaseSessionMsg {
    public String uid;
    public String anchorId;
    public int needInit;

    public EffectListRequest(String user, String anchor, int needInit, ResultCallback callback3) {
        super(false);
        this.uid = user;
        this.anchorId = anchor;
        this.needInit = needInit;
        if (callback3 != null) {
            this.callback3 = callback3;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
        this.canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.appendPath(new StringBuilder(), "/user/effectlist");
    }

    @Override
    public int setVisitorPwd(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject root = new JSONObject(str);
                JSONObject rspData = root.optJSONObject("data");
                // Only a missing data object or bad JSON fails. A missing list still succeeds with
                // null effects, which EffectMapUpdater turns into an empty map.
                if (rspData == null) {
                    return 2;
                }
                JSONArray effectArray = rspData.optJSONArray("list");

                EffectListResult result = new EffectListResult();
                result.effects = parseEffectMap(effectArray);
                // initStatus defaults to 0 when absent.
                result.initStatus =  rspData.optInt("initStatus", 0);
                this.responseBody = result;
               return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }
    public static class EffectListResult {
        public Map<String, EffectConfig> effects;
        public int initStatus;
    }

    /**
     * Parses each object with EffectConfig.parse and keys it by its type as a string. Entries of
     * type -100, or entries that parse to null, are skipped, and a later entry with the same type
     * replaces an earlier one. Returns null for a null or empty array.
     */
    public static HashMap<String, EffectConfig> parseEffectMap(JSONArray jSONArray) {
        HashMap<String, EffectConfig> effectMap = null;
        if (jSONArray != null && jSONArray.length() > 0) {
            effectMap = new HashMap();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.optJSONObject(i);
                if (jSONObject != null) {
                    EffectConfig effectItem = EffectConfig.parse(jSONObject);
                    if (null != effectItem && effectItem.type != -100) {
                        effectMap.put("" + effectItem.type, effectItem);
                    }
                }
            }
        }
        return effectMap;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        CommonStrings.putIntEntry(
                CommonStrings.putStringEntry(params, "anchorID", anchorId),
                needInit, "", params, "needinit");
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
