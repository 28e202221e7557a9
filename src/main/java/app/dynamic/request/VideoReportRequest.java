/*
 * Reports video watch statistics to the videoReport path: the five values and any common SDK
 * parameters are encoded into the query, and any reply is stored as-is and counted as success.
 */
package app.dynamic.request;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

public class VideoReportRequest extends SessionManager.BaseSessionMsg {
    public String follow;
    public String share;
    public String watchAll;
    public String exposure;
    public String watchTime;

    public VideoReportRequest(String follow, String share, String watchAll, String exposure, String watchTime) {
        super(true);
        this.follow = follow;
        this.share = share;
        this.watchAll = watchAll;
        this.exposure = exposure;
        this.watchTime = watchTime;
        // Called from the constructor with no callback, before canBatch is set.
        super.sendRequest((ResultCallback) null);
        this.canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/video/videoReport");
    }

    @Override
    public int setVisitorPwd(String response) {
        this.responseBody = response;
        // Returns 1 for any reply, since the text is not parsed.
        return 1;
    }

    @Override
    public String getBaseUrlPath() {
        // Keys are the lowercase names the server reads, such as "watchall" and "watchtime".
        HashMap params = new HashMap();
        params.put("follow", this.follow);
        params.put("share", this.share);
        params.put("watchall", this.watchAll);
        params.put("exposure", this.exposure);
        params.put("watchtime", this.watchTime);
        Map commonParams = CommonsSDK.getCommonParams();
        if (commonParams != null) {
            // Added after the report values, so a common parameter with the same key replaces the
            // report value.
            params.putAll(commonParams);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null; all values travel in the query from getBaseUrlPath.
        return null;
    }

}
