/*
 * Builds the session request for the country list, sending the current account's country code. The
 * JSON reply becomes a list of CountryBo objects stored as the response body. A null callback is
 * replaced by a no-op one and the request is marked as batchable. Success needs a status of 200
 * and a data array that parses completely.
 */
package app.country.request;

import app.api.SessionManager;
import app.api.UserSession;
import app.core.CountryUtil;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.user.global.presenter.bo.CountryBo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CountryListRequest extends SessionManager.BaseSessionMsg {

    public CountryListRequest(ResultCallback callback) {
        super(true);

        if (callback != null) {
            this.callback3 = callback;
        } else {
            // A null callback gets a no-op callback bound to this request, so callback3 is never
            // left null.
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }

        canBatch = true;
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/CountryLive/getCountryList");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // The country code is read from the current account each time the parameters are built.
        map.put("countryCode", UserSession.instance.getCurrentAccount().countryCode);
        return map;
    }

    @Override
    public String getTextParam() {
        return null;
    }

    // Parses the response; returns 1 on success, 2 on failure.
    @Override
    public int setVisitorPwd(String content) {
        try {
            List<CountryBo> countries = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(content);
            int status = jsonObject.getInt("status");
            // Any status other than 200 clears the body and fails before data is read.
            if (status != 200) {
                responseBody = null;
                return 2;
            }

            // A missing data array or a non-object entry throws JSONException, which is caught and
            // reported as 2.
            JSONArray data = jsonObject.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                CountryBo bo = new CountryBo();
                JSONObject object = data.getJSONObject(i);

                // The countryName value goes into both code and name, while the short name comes
                // from countryCode.
                bo.setCode(object.optString("countryName"));
                bo.setShortName(object.optString("countryCode"));
                bo.setSort(object.optInt("countryNum"));
                // The name shown; the flag comes from getIconUrl, built from the short name.
                bo.setName(object.optString("countryName"));

                // optDouble yields NaN when a coordinate key is absent.
                bo.setLongitude(object.optDouble("countryLat"));
                bo.setLatitude(object.optDouble("countryLnt"));

                countries.add(bo);
            }
            // The body is set only after every entry has parsed.
            responseBody = countries;

            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
