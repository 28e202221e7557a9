/*
 * Builds a signed, batchable session request for "/offon/all" and turns its JSON reply into a map
 * holding only the requested keys. The constructor stores the key list, and setVisitorPwd later
 * walks it to pick values out of the reply's "data" object. setVisitorPwd returns 1 when status is
 * 200 and 2 for an empty body, another status or unparseable JSON.
 */
package app.net.offon;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOffonRequest extends SessionManager.BaseSessionMsg  {
     public List<String> keys;

    public GetOffonRequest(List<String> keys,ResultCallback callback) {
        super(true);
        // A null callback is replaced by a NoopCallback, so the reply is still parsed and
        // delivered somewhere.
        this.callback3 = callback != null ? callback : new SessionManager.BaseSessionMsg.NoopCallback(this);
        this.keys = keys;
        this.canBatch = true;
        this.signEnabled = true;
    }

    @Override
    public String getToken() {
        StringBuilder sb = new StringBuilder();
        return CommonStrings.concatBuilder(sb, "/offon/all");
    }

    @Override
    public  int  setVisitorPwd(String body) {

        // 2 is the failure code and 1 the success code.
        int result = 2;
        if (TextUtils.isEmpty(body)) {
            return result;
        }



        final JSONObject bodyJson;
        try {
            bodyJson = new JSONObject(body);
            int status  =  bodyJson.optInt("status");
            if( status == 200)
            {
                result = 1;
                JSONObject data= bodyJson.optJSONObject("data");
                HashMap map = new HashMap<String, Object>();
                for (int i=0;i<keys.size();i++){
                    // Keys absent from data are skipped; a missing data object gives an empty map
                    // while the result stays 1.
                    Object value = data != null ? data.opt(keys.get(i)) : null;
                    if (value !=null) {
                        map.put(keys.get(i),value);
                    }
                }
                this.responseBody = map;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  result;
    }







    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
