/*
 * Requests a page of country videos filtered by country and gender. getParams sends page index,
 * page size, country, gender and fixed pid and posid values, adding spi only when mode is 1.
 * getTextParam builds a query string from these values that names the country countryCode. The
 * reply is kept as a JSONObject in the response body.
 */
package app.country.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserListRequest extends SessionManager.BaseSessionMsg {

    public int pageIndex;
    public int pageSize;

    public String country;
    /**
     * Defaults to "1", but the constructor always overwrites it with its gender argument, even a
     * null one.
     */
    public String gender = "1";
    /**
     * Only the value 1 changes the request, by adding spi=016.
     */
    public int mode;

    public UserListRequest(boolean refresh, int pageIndex, int pageSize, String country, String gender, ResultCallback callback, int mode) {
        super(true);

        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.country = country;
        this.gender = gender;
        this.mode = mode;

        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/CountryLive/getCountryVideoList");
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        CommonStrings.appendParam(CommonStrings.putParam(new StringBuilder(), pageIndex, "", map, "page_index"), pageSize, "", map, "page_size");
        map.put("country", country);
        map.put("gender", gender);
        map.put("pid", "3");
        map.put("posid", "8008");

        if (mode == 1) {
            map.put("spi", "016");
        }

        return map;
    }

    @Override
    public String getTextParam() {
        StringBuilder stringBuilder = new StringBuilder();
        // keyPrefix starts the string with page_index=; the other values are appended as they are,
        // without encoding.
        stringBuilder.append(CommonStrings.keyPrefix("page_index=").append(pageIndex).toString());
        stringBuilder.append("&page_size=" + pageSize);
        stringBuilder.append("&countryCode=" + country);
        stringBuilder.append("&gender=" + gender);

        return stringBuilder.toString();
    }

    // Stores the raw JSON response; returns 2 only for an empty response.
    @Override
    public int setVisitorPwd(String content) {
        if (TextUtils.isEmpty(content)) {
            return 2;
        } else {
            try {
                // On a JSONException the body is not assigned here, and the method still returns
                // 1.
                responseBody = new JSONObject(content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return 1;
        }
    }


}
