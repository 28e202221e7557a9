/*
 * Requests the banners for one location id and turns a JSON reply with status 200 into BannerData
 * stored in responseBody. getToken gives the request path, the location id travels in the encoded
 * string from getBaseUrlPath, and getParams supplies no map. setVisitorPwd returns 1 only for a
 * non-empty body whose status is 200; an empty body, any other status or a JSON parse error gives
 * 2.
 */
package app.live.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.image.AppUtils;
import app.task.banner.BannerManager;

import com.torrovex.tasksystem.banner.BannerData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerRequest extends SessionManager.BaseSessionMsg {
    public int locationId;

    public BannerRequest(int locationId, ResultCallback callback) {
        super(false);
        this.locationId = locationId;
        // A null callback is replaced by a NoopCallback, so this constructor never leaves
        // callback3 null.
        if (callback != null) this.callback3 = callback;
        else this.callback3 = new NoopCallback();
        this.canBatch = true;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/banner/bannerToList");
    }

    @Override
    public String getBaseUrlPath() {
        StringBuilder path = new StringBuilder();
        HashMap<String, String> param = new HashMap<String, String>();
        // ParamEncoder encodes only the param map, so only what appendIntParam puts there under
        // location_id reaches the result; the path builder is not returned.
        CommonStrings.appendIntParam(path, locationId, "", param, "location_id");
        return ParamEncoder.encode(param);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jsonObj = new JSONObject(str);
            int iStatus = jsonObj.optInt("status");
            if (iStatus == 200) {
                this.responseBody = BannerData.parse(str);
                // The home location's banners are kept where BannerFetcher loads the home list's banner from.
                if (locationId == 1) {
                    AppUtils.writeStringToFile(str, BannerManager.getInstance().getBannerPath());
                }
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
