/*
 * Queries the group post purchase quota. Unlike the other requests here it passes true to the
 * superclass constructor and builds its path with buildGroupPath. It is signed and sends only the
 * current uid as tuid. parseResponse returns 1 when the outer status is 200 and 2 otherwise. When
 * a data object is present, it stores a BadgeCount whose count holds that outer status.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.UserSession.AccountManagerHolder;
import app.api.SessionManager.HttpRequest;
import app.net.callback.ResultCallback;
import app.family.model.BadgeCount;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupPostQuotaRequest extends HttpRequest {
    public GroupPostQuotaRequest(ResultCallback callback) {
        super(true);
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
        signEnabled = true;
    }

    @Override
    public String getUrlPath() {
        String path = "/1/grp/post/buy/quota";
        StringBuilder buf = new StringBuilder();
        path = CommonStrings.buildGroupPath(buf, path);
        return path;
    }

    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }

        try {
            JSONObject response = new JSONObject(result);
            int status = response.optInt("status");

            // responseBody is set whenever data exists, even when the status is not 200, so a
            // failed result can still carry a BadgeCount.
            JSONObject obj = response.optJSONObject("data");
            if (obj != null) {
                int action = obj.optInt("action");
                int quota = obj.optInt("quota");
                int used = obj.optInt("used");
                int mbrLimit = obj.optInt("mbrlmt");
                String activity = obj.optString("activity");


                BadgeCount bc = new BadgeCount();
                bc.count = status;
                responseBody = bc;
            }

            // Success depends only on the status. A 200 response without data returns 1 without
            // setting responseBody in this call.
            if (status == 200) {
                return 1;
            }


        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("tuid", AccountManagerHolder.getUid());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
