/*
 * Builds a batchable request to the data/tolive endpoint carrying a location parameter, which
 * defaults to feature.
 */
package app.live.uplive;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

public class ToLiveRequest extends SessionManager.BaseSessionMsg {
    public String location;

    public ToLiveRequest(){
        super(true);
        location = "feature";
        canBatch = true;
    }

    public ToLiveRequest(String location) {
        super(true);
        this.location = location;
        // canBatch is set in both constructors, so every instance is batchable.
        canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/data/tolive");
    }

    @Override
    public int setVisitorPwd(String content) {


        // The reply is never read: any content returns 0 and no responseBody is set.
        return 0;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> params = new HashMap<>();

        params.put("location", location);

        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
