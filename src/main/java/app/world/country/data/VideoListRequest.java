/*
 * Builds the paged request for a country's video list at "/GlobalMain/getVideoList". It carries
 * the paging counters current_num, supplement and original_page. The constructor falls back to the
 * account's country and to a no-op callback. Any reply that parses as JSON counts as success.
 */
package app.world.country.data;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListRequest extends SessionManager.BaseSessionMsg {

    public int pageIndex;
    public String countryCode;
    public int supplement;
    public int currentNum;
    public int originalPage;

    public VideoListRequest(int pageIndex, String countryCode, int currentNum, int supplement,
                            int originalPage, ResultCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        // A null or empty code is replaced by the logged-in account's country code.
        if (TextUtils.isEmpty(countryCode)) {
            this.countryCode = UserSession.AccountManagerHolder.getAccount().countryCode;
        } else {
            this.countryCode = countryCode;
        }
        this.currentNum = currentNum;
        this.supplement = supplement;
        this.originalPage = originalPage;
        // A null callback becomes NoopCallback, so callback3 always holds a callback.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        signEnabled = true;
    }

    @Override
    public String getRequestUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/GlobalMain/getVideoList");
    }

    @Override
    public int parseResponse(String data) {
        // Unlike GlobalListRequest, the status field is not checked: {"status":500} still returns
        // 1 and is stored. Only empty data or malformed JSON returns 2.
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
        // The page size is a literal 30 here, not a field.
        reqData.put("page_size", String.valueOf(30));
        // Adds pageIndex under "page_index" through the helper.
        CommonStrings.appendIntAndPut(new StringBuilder(), pageIndex, "", reqData, "page_index");
        reqData.put("country_code", countryCode);
        reqData.put("current_num", String.valueOf(currentNum));
        // Supplement and original_page are sent even when negative, so -1 is sent as "-1".
        reqData.put("supplement", String.valueOf(supplement));

        reqData.put("original_page", String.valueOf(originalPage));
        return ParamEncoder.encode(reqData);
    }

    @Override
    public Map<String, String> getParams() {
        // Returns no params map; getBaseUrlPath supplies the request data.
        return null;
    }
}
