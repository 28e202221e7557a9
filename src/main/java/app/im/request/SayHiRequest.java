/*
 * Sends a signed hello to the users in uids through /sns/sayHi, with uids as the only body field.
 * parseResponse gives 2 for a reply that CommonStrings.isInvalidResponse rejects, 4 for status
 * 404, 1 for 200, and 2 for any other status or malformed JSON; nothing is stored in responseBody.
 */
package app.im.request;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SayHiRequest extends BaseSessionMsg {

    /**
     * Sent as one string, unchanged; the request neither splits nor checks it.
     */
    public String uids;
   
    public SayHiRequest(String uids, ResultCallback callback) {
        super(false);
        this.uids = uids;
        // A null callback falls back to a NoopCallback so callback3 is always set.
        if (null != callback) {
            this.callback3 = callback;           
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.signEnabled = true;
    }
    
    @Override
    public String getUrl() {
        return CommonStrings.apiUrl(new StringBuilder(), "/sns/sayHi");
    }
    
    @Override
    public Map<String, String> getParams() {
        return null;
    }
    
    @Override
    public String getTextParam() {
        Map<String, String> params = new HashMap<String, String>();
		params.put("uids", uids);
		return ParamEncoder.encode(params);
    }
    
    @Override
    public int parseResponse( String result) {
        if (CommonStrings.isInvalidResponse("content==================", result, result)) {
            return 2;
        }
        try {
            JSONObject jObj = new JSONObject(result);
            int status = jObj.optInt("status");
            if (status == 404) {
                return 4;
            }
            if (status != 200) {
                return 2;
            }
            return 1;
        }  catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
