/*
 * Sends the create-video request for a user and parses the server reply into a VideoCreateResult.
 * The constructor turns on POST, sets a callback and takes the encryption flag from remote config.
 * getBaseUrlPath encodes userid and form, and setVisitorPwd hands the parsed JSON to
 * parseCreateVideo, whose result becomes responseBody. The server outcome lives in that result's
 * status, not in setVisitorPwd's return value.
 */
package app.live.uplive;

import android.net.Uri;
import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.image.AppUtils;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.network.dns.DnsPrefetcher;
import app.recharge2.ParamEncoder;
import app.util.LiveConfig;

import com.app.user.account.UserForbidBO;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateVideoRequest extends SessionManager.BaseSessionMsg {

    /**
     * Only the value 6 changes the request: it sends form as gamepk, and any other value sends an
     * empty form.
     */
    public int form = 0;
    public String userId;

    public final VideoCreateResult parseCreateVideo(JSONObject data) {
        VideoCreateResult result = new VideoCreateResult();

        long lasttime = data.optLong("lasttime");
        result.lastTime = lasttime;
        int statusFromServer = data.optInt("status");

        // Codes 1008 and 1005 are copied to status as they stand and fill the forbid details; 200
        // becomes 1, and every other code becomes 2.
        if (statusFromServer == 1008 || statusFromServer == 1005) {
            result.status = statusFromServer;
            result.warningMsg = data.optString("warningmsg", "");

            // getForbidInfo creates the UserForbidBO on first use, so this branch always ends with
            // a non-null forbidInfo, even when forbid_info is absent.
            UserForbidBO userForbidInfo = result.getForbidInfo();
            JSONObject tmpObj = data.optJSONObject("forbid_info");
            if (tmpObj != null) {
                userForbidInfo.setForbidDays(tmpObj.optInt("type"));
                userForbidInfo.setLevel(tmpObj.optInt("sub_type"));
                userForbidInfo.setReason(tmpObj.optString("warningmsg"));

                JSONArray tmpForbidArray = null;
                tmpForbidArray = tmpObj.optJSONArray("images");
                List<String> jointlyViolate = new ArrayList<String>();
                // A missing or empty images array still sets an empty blocked-id list rather than
                // leaving it unset.
                if (tmpForbidArray != null && tmpForbidArray.length() > 0) {
                    for (int i = 0; i < tmpForbidArray.length(); i++) {
                        String userId = tmpForbidArray.optString(i);
                        jointlyViolate.add(userId);
                    }
                }
                userForbidInfo.setBlockedIds(jointlyViolate);
            }
            result.forbidInfo = userForbidInfo;
        } else if (statusFromServer == 200) {
            result.status = 1;
            JSONObject json = data.optJSONObject("data");
            String vid = json != null ? json.optString("vid") : "";
            KewlLiveLogger.log("Get VideoID: " + vid);

            // A 200 reply without a vid counts as failure. A non-empty vid also proves data was
            // present, so json is non-null in the else branch.
            if (TextUtils.isEmpty(vid)) {
                result.status = 2;
            } else {
                String isTcLine = json.optString("isTCLine");
                String pushUrl = json.optString("pushurlmore");
                String shareUrl = json.optString("shareurl");

                int chatSystem = json.optInt("chatSystem", 1);
                int supportLine = json.optInt("supportLine", 0);

                KewlLiveLogger.log("url: " + pushUrl);
                KewlLiveLogger.log("shareurl: " + shareUrl);
                CommonStrings.appendString(new StringBuilder().append("Get isTCLine: "), isTcLine);

                result.videoIdValue = vid;
                result.isTcLine = isTcLine;
                result.vid = vid;
                result.pushUrl = pushUrl;
                result.shareUrl = shareUrl;
                result.chatSystem = chatSystem;
                result.supportLine = supportLine;
                result.joinType = json.optInt("jointype");

                int width = LiveConfig.getInstance().getPreviewWidth();
                int height = LiveConfig.getInstance().getPreviewHeight();
                // minSize and maxSize order the preview sides: a 1280 by 720 preview gives minSize
                // 720 and maxSize 1280, and equal sides give both the same value.
                result.minSize = width > height ? height : width;
                result.maxSize = width > height ? width : height;

                // DNS for the push host is prefetched only when a push URL came back.
                if (!TextUtils.isEmpty(pushUrl)) {
                    DnsPrefetcher.getInstance().prefetch(Uri.parse(pushUrl), true);
                }
            }
        } else {
            result.status = 2;
        }
        return result;
    }

    public CreateVideoRequest(String userId, ResultCallback call) {
        // Encryption stays on unless the remote config value for createvideo/encrypt is set to
        // something other than 1.
        super(true, AppUtils.getRemoteConfigInt("createvideo", "encrypt", 1) == 1);
        this.userId = userId;
        this.usePost = true;
        this.callback3 = (call != null ? call : new NoopCallback(this));
        this.reportV2Enabled = true;
    }

    @Override
    public int setVisitorPwd(String content) {
        final JSONObject json;
        try {
            json = new JSONObject(content);

            // Any reply that parses as JSON returns 1, even when parseCreateVideo sets status 2;
            // only a JSONException gives 2.
            this.responseBody = parseCreateVideo(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        return 1;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {


        Map<String, String> result = new HashMap<>();
        result.put("userid", userId);
        result.put("form", form == 6 ? "gamepk" : "");
        return ParamEncoder.encode(result);
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/cheezlive/createvideo");
    }


}
