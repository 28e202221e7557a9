/*
 * Asks the MaterialJump info endpoint for a campaign's jump link and wraps it as a Uri. The
 * campaign id is sent as the campaign query parameter. setVisitorPwd logs the raw reply, and only
 * a status-200 reply whose data holds a non-empty url yields a CampaignAdInfo in responseBody with
 * result 1; every other case gives 2.
 */
package app.live.uplive;

import android.net.Uri;
import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CampaignAdMessage extends SessionManager.BaseSessionMsg {

    public String campaignId;

    /**
     * Holds the single parsed link; uri is set only when the reply had a non-empty url.
     */
    public static class CampaignAdInfo {
        public Uri uri;
    }

    public CampaignAdMessage(String campaignId, ResultCallback callback) {
        super(true);
        this.campaignId = campaignId;
        // Falling back to a NoopCallback keeps callback3 non-null after construction when the
        // caller passes no callback.
        this.callback3 = (callback != null ? callback : new NoopCallback(this));
    }


    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/MaterialJump/info");
    }

    @Override
    public int setVisitorPwd(String content) {
        LogHelper.d("CampaignAdMessage", "onRawResultContent: content = " + content);
        if (TextUtils.isEmpty(content)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(content);
            if (json.optInt("status") == 200) {
                JSONObject jsonData = json.optJSONObject("data");
                if (jsonData != null) {
                    CampaignAdInfo ad = new CampaignAdInfo();
                    String url = jsonData.optString("url");
                    if (!TextUtils.isEmpty(url)) {
                        ad.uri = Uri.parse(url);
                        responseBody = ad;
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, not only a JSON error, is caught here, so a failure anywhere in
            // parsing ends in result 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("campaign", campaignId);
        return ParamEncoder.encode(params);
    }
}
