/*
 * Asks the server to compound a gift by id. gift_id is encoded by ParamEncoder in getBaseUrlPath
 * and getParams returns null. The reply counts as success only when its top-level status is 200.
 */
package app.live.gift.compound;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CompoundRequest extends BaseSessionMsg {

    public String giftId;

    /**
     * A null callback is replaced by a NoopCallback bound to this request.
     */
    public CompoundRequest(String giftId, ResultCallback callback) {
        super(true);
        this.giftId = giftId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        StringBuilder builder = new StringBuilder();
        return CommonStrings.concatBuilder(builder, "/bag/giftCompound");
    }

    @Override
    public int setVisitorPwd(String encrypt) {
        int status;
        try {
            JSONObject jobj = new JSONObject(encrypt);
            status = jobj.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        // A missing status reads as 0 and returns 2, while optInt also accepts the string "200"
        // and returns 1; malformed JSON is logged and returns 2.
        return status == 200 ? 1 : 2;
    }

    @Override
    public String getBaseUrlPath() {
        Map map = new HashMap();
        map.put("gift_id", this.giftId);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
