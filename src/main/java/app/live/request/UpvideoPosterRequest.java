/*
 * Sends a cover URL, a video URL and an upload type, and reads the returned face, big face and
 * poster list into an AccountInfo. All three values are encoded into the string from
 * getBaseUrlPath, and getParams returns null. The result is 1 only with status 200 and a data
 * object; otherwise it is 2.
 */
package app.live.request;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.recharge2.ParamEncoder;

import com.app.user.account.AccountInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpvideoPosterRequest extends SessionManager.BaseSessionMsg {


    public String coverUrl;
    public String videoUrl;
    public int upType;

    /**
     * No callback is taken, so callback3 and canBatch keep their inherited values.
     */
    public UpvideoPosterRequest(String coverUrl, String videoUrl, int upType) {
        super(true);
        this.coverUrl = coverUrl;
        this.videoUrl = videoUrl;
        this.upType = upType;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/vhome/upvideoposter");
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> map = new HashMap<>();
        map.put("coverUrl", coverUrl);
        map.put("videoUrl", videoUrl);
        // upType is sent under the lower-case key uptype as its decimal text. A null coverUrl or
        // videoUrl is still put into the map, as a null value.
        map.put("uptype", upType + "");
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                JSONObject resultObject = new JSONObject(response);
                int status = resultObject.optInt("status");
                JSONObject dataObject = resultObject.optJSONObject("data");
                if (status == 200 && dataObject != null) {
                    AccountInfo info = new AccountInfo();
                    info.face = dataObject.optString("face");
                    info.bigHeadImgUrl = dataObject.optString("big_face");
                    // When extinfo is absent, optJSONObject passes null to parsePosterList.
                    info.posterList = AccountInfo.parsePosterList(dataObject.optJSONObject("extinfo"));
                    this.responseBody = info;
                    return 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

}
