/*
 * Fetches one page of the PK list from "/livePk/pklistv2" by type, page index and page size. These
 * are passed through getParams, while getBaseUrlPath returns null. The constructor also sets
 * reportV2Enabled. setVisitorPwd does not check the status: any reply that parses as JSON is
 * stored whole as a JSONObject in responseBody and returns 1.
 */
package app.pk.request.extra;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PkListV2Request extends BaseSessionMsg {
    public int pkType;
    public int pageIndex;
    public int pageSize;

    public PkListV2Request(int pkType, int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        signEnabled = true;
        this.pkType = pkType;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
        reportV2Enabled = true;
    }

    @Override
    public String getPath() {
        return CommonStrings.buildPath(new StringBuilder(), "/livePk/pklistv2");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            // The status stays inside the stored object, so e.g. a reply with status 500 still
            // returns 1; only an empty reply or invalid JSON returns 2.
            responseBody = new JSONObject(response);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }

    }


    @Override
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // The three ints are sent as decimal strings, e.g. pageSize 20 becomes "20".
        paramsMap.put("page_size", new StringBuilder().append(pageSize).append("").toString());
        paramsMap.put("page_index", new StringBuilder().append(pageIndex).append("").toString());
        paramsMap.put("pk_type", new StringBuilder().append(pkType).append("").toString());
        return paramsMap;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

}
