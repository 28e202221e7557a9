/*
 * Session request that fetches a user's guard charge options and turns the JSON reply into a
 * GuardChargeInfo. The user id is encoded as the base URL parameters, and the response parser
 * returns 1 for success or 2 for failure while storing the parsed info in responseBody.
 */
package app.user.guardin.ui;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StageChangeRequest extends SessionManager.BaseSessionMsg {

    public final String userId;

    public StageChangeRequest(String userId, ResultCallback callback) {
        super(true);
        this.userId = userId;
        this.signEnabled = true;
        // A null callback is replaced with a NoopCallback built on this request, so callback3 is
        // never null.
        this.callback3 = callback != null ? callback : new NoopCallback(this);
    }

    public final List<GuardChargeInfo.StageItem> parseStages(JSONArray listArray) {
        List<GuardChargeInfo.StageItem> items = new ArrayList<>();
        // A null array yields an empty list, and entries that are not JSON objects are skipped, so
        // the list may be shorter than the array.
        if (listArray == null) {
            return items;
        }
        for (int i = 0; i < listArray.length(); i++) {
            JSONObject item = listArray.optJSONObject(i);
            if (item != null) {
                GuardChargeInfo.StageItem stage = new GuardChargeInfo.StageItem();
                item.optInt("type");
                // Missing fields come back as 0 for numbers and as an empty string for text, per
                // org.json's opt methods.
                stage.selfSelect = item.optInt("selfSelect");
                stage.stageId = item.optString("stageId");
                stage.stageName = item.optString("stage");
                stage.price = item.optInt("price");
                stage.discountPrice = item.optInt("discountPrice");
                items.add(stage);
            }
        }
        return items;
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/newGuard/chageStageV2");
    }

    @Override 
    public int setVisitorPwd(String rawResponse) {
        // Empty input, a status other than 200, or any JSON or number parse error all give 2.
        int status = 2;
        if (TextUtils.isEmpty(rawResponse)) {
            return status;
        }
        try {
            JSONObject root = new JSONObject(rawResponse);
            boolean matched = (root.optInt("status") == 200);
            // Success is returned even when the data object is absent; in that case responseBody
            // stays unset.
            if (matched) {
                status = 1;
                JSONObject dataObj = root.optJSONObject("data");
                if (dataObj != null) {
                    GuardChargeInfo data = new GuardChargeInfo();
                    // Numbers are read as strings and then parsed, so a JSON number 12 becomes
                    // "12" and then 12, and a missing key gives the default -1; text such as
                    // "12.5" throws and fails the whole response.
                    data.currentStageId = Integer.parseInt(dataObj.optString("currentStageID", "-1"));
                    dataObj.optString("currentStage");
                    Long.parseLong(dataObj.optString("leftTime", "-1"));
                    data.currentType = dataObj.optInt("currentType");
                    // Only the value 1 turns renew on; 0, any other number, or a missing key (-1)
                    // leaves it off.
                    data.isRenew = Integer.parseInt(dataObj.optString("renew", "-1")) == 1;
                    Integer.parseInt(dataObj.optString("showBuy", "-1"));
                    data.leftDay = Integer.parseInt(dataObj.optString("leftDay", "0"));
                    Integer.parseInt(dataObj.optString("exchangeDay", "-1"));
                    data.stages = new ArrayList<>();
                    JSONArray stageArray = dataObj.optJSONArray("chageStage");
                    if (stageArray != null) {
                        for (int i = 0; i < stageArray.length(); i++) {
                            JSONObject item = stageArray.optJSONObject(i);
                            if (item != null) {
                                GuardChargeInfo.StageGroup group = new GuardChargeInfo.StageGroup();
                                group.type = item.optInt("type");
                                group.items = parseStages(item.optJSONArray("list"));
                                data.stages.add(group);
                            }
                        }
                    }
                    this.responseBody = data;
                }
                return status;
            }
            return status;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", userId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
