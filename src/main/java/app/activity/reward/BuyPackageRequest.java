/*
 * Sends a package purchase to the mall endpoint, passing the activity id and item id as
 * parameters. parseResponse reads the status and gold count from the response's "data" object into
 * a BuyPackageResult kept in responseBody. It returns 1 on success and 2 when the response is
 * empty or cannot be parsed.
 */
package app.activity.reward;

import android.text.TextUtils;

import app.log2.CommonStrings;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BuyPackageRequest extends BaseSessionMsg {

    public String itemId;
    public String actId;


    /**
     * The callback comes first here, and a null callback is swapped for a NoopCallback so
     * callback3 is always set.
     */
    public BuyPackageRequest(ResultCallback callback, String itemId, String actId) {
        super(true);
        this.itemId = itemId;
        this.actId = actId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/mall/buyPackage");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        // itemId is sent under the key "id" and actId under "act_id"; whatever the fields hold at
        // call time is what goes out.
        params.put("act_id", actId);
        params.put("id", itemId);
        return params;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public int parseResponse(String s) {
        int resultCode = 2;
        if (TextUtils.isEmpty(s)) {
            return resultCode;
        }
        BuyPackageResult result = new BuyPackageResult();
        try {
            JSONObject jsonObj = new JSONObject(s);
            // A missing "data" object throws and keeps the result at 2. Missing "status" or "gold"
            // inside it become 0 through optInt.
            JSONObject object = jsonObj.getJSONObject("data");
            result.status = object.optInt("status");
            result.gold = object.optInt("gold");
            responseBody = result;
            resultCode = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    public static class BuyPackageResult {
        public int status;
        public int gold;
    }
}
