package app.live.pk.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paged request for the list of PK pairs (/livePk/pklist), whose answer VideoListLoader.parsePkListResult
 * reads; its v2 sibling, PkListV2Request, pages the multi-guest rooms.
 */
public class PkListRequest extends BaseSessionMsg {
    public int pageIndex;
    public int pageSize;

    public PkListRequest(int pkType, int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        signEnabled = true;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        callback3 = callback != null ? callback : new NoopCallback(this);
        reportV2Enabled = true;
    }

    @Override
    public String getPath() {
        return CommonStrings.buildPath(new StringBuilder(), "/livePk/pklist");
    }

    /** The whole answer becomes responseBody when it is JSON (1); an empty or broken answer gives 2. */
    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            responseBody = new JSONObject(response);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("page_size", String.valueOf(pageSize));
        params.put("page_index", String.valueOf(pageIndex));
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
