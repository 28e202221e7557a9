package app.base.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged request for the home page layout configuration (which sections a page shows).
 * The code names no path for it, so it gives no URL and nothing is sent: the dispatcher
 * reports the send error to the callback.
 */
public class PageConfigRequest extends SessionManager.BaseSessionMsg {

    public int page;
    public int pageSize;

    public PageConfigRequest(int page, int pageSize, ResultCallback callback) {
        super(true);
        this.page = page;
        this.pageSize = pageSize;
        this.callback3 = callback != null ? callback : new NoopCallback(this);
    }

    /**
     * Any parseable JSON is kept whole; empty or malformed data gives 2.
     */
    @Override
    public int parseResponse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                this.responseBody = new JSONObject(data);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> reqData = new HashMap<>();
        reqData.put("page", String.valueOf(page));
        reqData.put("pagesize", String.valueOf(pageSize));
        return ParamEncoder.encode(reqData);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
