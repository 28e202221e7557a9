/*
 * Calls /converse/countRadioData for a room id and checks only the reply status. getTextParam
 * sends rid with the shared CommonParams. parseResponse returns 4 on status 404, 1 on 200 and 2
 * otherwise, and sets no responseBody.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.letter.chat.CommonParams;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RadioCountRequest extends BaseSessionMsg {
    public String roomId;

    public RadioCountRequest(String roomId, ResultCallback callback) {
        super(false);
        this.roomId = roomId;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
        signEnabled = true;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/converse/countRadioData");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        params.put("rid", roomId);
        // Common parameters are added after rid, so one with the key rid would replace it.
        params.putAll(CommonParams.buildCommonParams());
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String resultStr) {
        // returns 1 on success, 2 on failure
        if(TextUtils.isEmpty(resultStr))  return 2;
        try {
            JSONObject result = new JSONObject(resultStr);
            if(result.optInt("status") == 404){
                return 4;
            }else if (result.optInt("status") == 200) {
                return 1;
            }else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
