/*
 * Builds the paged request for the country list at "/GlobalMain/getLists". The constructor fixes
 * page size at 30, fills in the account's country when none is given, and installs a no-op
 * callback when none is passed. getBaseUrlPath turns the fields into encoded query data.
 * parseResponse keeps the body only when the reply parses as JSON and reports status 200.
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

public class GlobalListRequest extends SessionManager.BaseSessionMsg {

    public int pageIndex;
    public String countryCode;
    public int pageSize;
    public int currentNum;
    public int supplement;
    // 真正的page
    public int originalPage;

    public GlobalListRequest(int pageIndex, String countryCode, int currentNum, int supplement,
                             int originalPage, ResultCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        // A null or empty code falls back to the logged-in account's country code.
        if (TextUtils.isEmpty(countryCode)) {
            this.countryCode = UserSession.AccountManagerHolder.getAccount().countryCode;
        } else {
            this.countryCode = countryCode;
        }
        // The page size is fixed here and callers cannot change it.
        this.pageSize = 30;
        this.currentNum = currentNum;
        this.supplement = supplement;
        this.originalPage = originalPage;
        // A null callback is replaced with NoopCallback, so callback3 is never null after
        // construction.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        signEnabled = true;
        reportV2Enabled = true;
    }

    @Override
    public String getRequestUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/GlobalMain/getLists");
    }

    @Override
    public int parseResponse(String data) {
        // Returns 1 and stores the body only for parseable JSON with status 200. Any other case
        // returns 2 and leaves responseBody untouched: empty data, malformed JSON, or
        // {"status":500}.
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                if (json.optInt("status") == 200) {
                    this.responseBody = json;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> reqData = new HashMap<>();
        // The chained helpers add pageSize under "page_size" and pageIndex under "page_index".
        CommonStrings.appendIntAndPut(CommonStrings.appendIntPutAndRenew(new StringBuilder(), pageSize, "", reqData, "page_size"), pageIndex, "", reqData, "page_index");
        reqData.put("country_code", countryCode);
        reqData.put("current_num", String.valueOf(currentNum));

        // Negative values are left out of the query: supplement -1 sends nothing, while 0 is sent
        // as "0". The same holds for original_page below.
        if (supplement >= 0) {
            reqData.put("supplement", String.valueOf(supplement));
        }
        if (originalPage >= 0) {
            reqData.put("original_page", String.valueOf(originalPage));
        }
        return ParamEncoder.encode(reqData);
    }

    @Override
    public Map<String, String> getParams() {
        // No params map is returned; the request data comes from getBaseUrlPath.
        return null;
    }
}
