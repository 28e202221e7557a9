/*
 * Builds the paged world index request at "/Index/world". The only query data is page size and
 * page index, which the caller supplies. Any reply that parses as JSON is stored and counted as
 * success (1); empty or malformed data returns 2.
 */
package app.world.country.data;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorldIndexRequest extends SessionManager.BaseSessionMsg {
    /**
     * The page size comes from the caller here rather than being fixed. A null callback is
     * replaced by NoopCallback.
     */
    public WorldIndexRequest(int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }
    public int pageIndex;
    public int pageSize;

    @Override
    public String getRequestUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/Index/world");
    }

    @Override
    public int parseResponse(String data) {
        // Status is not inspected, so any well-formed JSON reply is accepted.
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
        // Adds pageSize under "page_size" and pageIndex under "page_index".
        CommonStrings.appendIntAndPut(CommonStrings.appendIntPutAndRenew(new StringBuilder(), pageSize, "", reqData, "page_size"), pageIndex, "", reqData, "page_index");
        return ParamEncoder.encode(reqData);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
