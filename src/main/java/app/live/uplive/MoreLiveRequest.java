/*
 * Requests one page from the Share/morelive endpoint with signing enabled. getBaseUrlPath sends
 * page and page_size as query parameters. setVisitorPwd keeps the whole parsed reply as a
 * JSONObject in responseBody.
 */
package app.live.uplive;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

public class MoreLiveRequest extends SessionManager.BaseSessionMsg {

    public int page;
    public int pageSize;

    public MoreLiveRequest(int page, int pageSize, ResultCallback call) {
        super(true);

        this.page = page;
        this.pageSize = pageSize;
        // A NoopCallback stands in when no callback is given, so callback3 is non-null after
        // construction.
        this.callback3 = (call != null ? call : new NoopCallback(this));
        this.signEnabled = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/Share/morelive");
    }

    /**
     * Empty or unparseable content returns 2.
     */
    @Override
    public int setVisitorPwd(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            // No status field is checked here, so any reply that parses as a JSON object returns
            // 1.
            responseBody = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {

        HashMap<String, String> result = new HashMap<>();

        // The two nested helper calls receive the map together with the keys page and page_size
        // and the matching int values.
        CommonStrings.putInt(
                CommonStrings.putIntThenBuilder(new StringBuilder(), page, "", result, "page"),
                pageSize, "", result, "page_size");

        return ParamEncoder.encode(result);
    }

}
