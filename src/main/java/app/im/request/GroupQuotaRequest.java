/*
 * Fetches the current user's group quota from the signed /1/grp/get/quota endpoint and packs the
 * fields of the reply's data object into an ActivityConfig kept in responseBody. The body carries
 * the user ID, the device ID and, when the IM SDK has groups enabled, chatSystem 3. parseResponse
 * returns 1 on status 200 and 2 otherwise.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession.AccountManagerHolder;
import app.family.model.ActivityConfig;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupQuotaRequest extends BaseSessionMsg {

    public GroupQuotaRequest(ResultCallback callback_) {
        super(false);
        if (callback_ != null) {
            callback3 = callback_;
        } else {
            callback3 = new NoopCallback(this);
        }
        this.signEnabled = true;
    }

    @Override
    public String getUrl() {
        return CommonStrings.cmimUrl(new StringBuilder(), "/1/grp/get/quota");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManagerHolder.getUserId());
        params.put("cmimDeviceId", LVIMSDK.sharedInstance().getDeviceID() + "");
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }
        return ParamEncoder.encode(params);
    }
    @Override
    public int parseResponse(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject jObj = new JSONObject(content);
            int status = jObj.optInt("status");
            if (status != 200) {
                return 2;
            }
            // ActivityConfig fields carry the quota values under other names: action goes to id,
            // quota to type, used to status, mbrlmt to rank, activity to name, canBuyQuota to
            // endHour, levelmark to startHour and freeUpdateGrpLmtcnt to progress. Readers of
            // responseBody must use this same mapping.
            ActivityConfig thisPackage = new ActivityConfig();
            JSONObject thiz = jObj.optJSONObject("data");
            // optInt gives 0 and optString an empty string for absent keys, so missing fields read
            // as 0 or empty.
            thisPackage.id = thiz.optInt("action");
            thisPackage.type = thiz.optInt("quota");
            thisPackage.status = thiz.optInt("used");
            thisPackage.rank = thiz.optInt("mbrlmt");
            thisPackage.name = thiz.optString("activity");
            thisPackage.endHour = thiz.optInt("canBuyQuota");
            thisPackage.startHour = thiz.optInt("levelmark");
            thisPackage.progress = thiz.optInt("freeUpdateGrpLmtcnt");
            responseBody = thisPackage;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

}
