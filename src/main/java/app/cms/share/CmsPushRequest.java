/*
 * Session request to the CMS client-push endpoint. It sends the current language and the ISO
 * country code. The parsed JSON object becomes responseBody for the callback, and the request is
 * marked as batchable.
 */
package app.cms.share;

import android.text.TextUtils;

import app.api.SessionManager;
import app.core.CountryUtil;
import app.hostcheck.HostUrls;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.share.ShareUrls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CmsPushRequest extends SessionManager.BaseSessionMsg {

    public CmsPushRequest(ResultCallback callback) {
        super(false);
        // A null callback is replaced with a NoopCallback, so callback3 is never null.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
        this.canBatch = true;
    }

    @Override
    public int setVisitorPwd(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        } else {
            try {
                responseBody = new JSONObject(result);
                return 1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String,String> params = new HashMap<>();
        params.put("lang", AppUtils.getCurrentLocale().getLanguage());
        params.put("country", CountryUtil.getIsoCode());
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public String getToken() {
        String baseUrl;
        if (ShareUrls.networkTest) {
            baseUrl = ShareUrls.cmsUrl;
        } else {
            baseUrl = HostUrls.getLiveUrl() + "/cms-glb";
        }
        return CommonStrings.concat(new StringBuilder(), baseUrl, "/particle/client_push");
    }
}
