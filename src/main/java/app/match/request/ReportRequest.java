/*
 * Session request for the random-match report endpoint. setVisitorPwd returns 1 with a
 * ReportResult for status 200 with a data object, or for status 1003. It returns 2 for a rejected
 * reply, any other status, a 200 without data, or malformed JSON.
 */
package app.match.request;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends BaseSessionMsg {
    public ReportRequest(ResultCallback callback) {
        super(true);
        // A null callback is replaced by a NoopCallback, so callback3 is never null.
        if (null != callback) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/sayhi/randomMatchingReport");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String response) {
        boolean invalid = CommonStrings.isBadResponse("matchRandom:", response, response);
        if (invalid) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            int status = json.optInt("status");
            JSONObject data = json.optJSONObject("data");
            ReportRequest.ReportResult result = new ReportRequest.ReportResult();
            // For 200 the result's num comes from data and its status stays 0; for 1003 num stays
            // 0 and status becomes 1003, so callers branch on status.
            if (status == 200) {
                if (null != data) {
                    data.optInt("err");
                    int num = data.optInt("num");
                    result.num = num;
                    data.optInt("total_num");
                    this.responseBody = result;
                    return 1;
                } else {
                    return 2;
                }
            } else if (status == 1003) {
                result.status = json.optInt("status");
                this.responseBody = result;
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    /**
     * Both fields default to 0, and each success path sets at most one of them.
     */
    public static class ReportResult {
        public int status;
        public int num;

        public ReportResult() {
        }
    }
}
