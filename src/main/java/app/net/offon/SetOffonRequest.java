/*
 * Builds a signed session request for "/offon/set" that carries one key, which getBaseUrlPath
 * encodes through ParamEncoder. setVisitorPwd counts the reply as a success (1) only when status
 * is 200 and data.ok is 1. An empty body, another status, a missing data object or bad JSON leaves
 * 2.
 */
package app.net.offon;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetOffonRequest extends SessionManager.BaseSessionMsg  {
    public String key;


    public SetOffonRequest( String key,ResultCallback callback) {
        super(true);

        this.callback3 = callback != null ? callback : new SessionManager.BaseSessionMsg.NoopCallback(this);

        this.key = key;
        this.signEnabled = true;
    }

    @Override
    public String getToken() {
        StringBuilder sb = new StringBuilder();
        return CommonStrings.concatBuilder(sb, "/offon/set");
    }

    @Override
    public   int  setVisitorPwd(String body)
    {
        int result = 2;

        if (TextUtils.isEmpty(body)) {
            return result;
        }
        final JSONObject bodyJson;
        try {

             bodyJson = new JSONObject(body);
            // optInt gives 0 for a missing status, which falls through to the failure code.
            int status  =  bodyJson.optInt("status");
            if( status == 200)
            {
                JSONObject data = bodyJson.optJSONObject("data");
                if (data != null) {
                    // A missing "ok" reads as 0 and also counts as failure.
                    int error =  data.optInt("ok");
                    if (error == 1) {
                        result = 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  result;
    }





    @Override
    public String getBaseUrlPath() {
        Map<String, String> p = new HashMap<String, String>();
        p.put("key", key);
        return ParamEncoder.encode(p);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
