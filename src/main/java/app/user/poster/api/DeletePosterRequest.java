/*
 * Deletes one poster by its ext id through /vhome/delposter and reads back the user's remaining
 * poster state. The id travels in the encoded string from getBaseUrlPath. On a 200 reply the data
 * object yields a new AccountInfo holding only the face, big face and poster list.
 */
package app.user.poster.api;

import android.text.TextUtils;

import app.api.SessionManager;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import com.app.user.account.AccountInfo;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeletePosterRequest extends SessionManager.BaseSessionMsg {

    public String extId;

    public DeletePosterRequest(String extId) {
        super(true);
        this.extId = extId;
    }

    @Override
    public String getPath() {
        return CommonStrings.buildUrl(new StringBuilder(), "/vhome/delposter");
    }

    @Override
    public int setVisitorPwd(String response) {
        LogHelper.d("DeleteUserVideoMessage", "onRawResultContent = " + response);
        // An empty or null reply fails with 2 before any parsing.
        if (TextUtils.isEmpty(response)) {
            return 2;
        } else {
            try {
                JSONObject json = new JSONObject(response);
                // Any status other than 200, including a missing one that optInt reads as 0,
                // returns 2; malformed JSON returns 2 through the catch.
                if (json.optInt("status") == 200) {
                    json = json.optJSONObject("data");
                    JSONObject extInfo = json.optJSONObject("extinfo");
                    AccountInfo info = new AccountInfo();
                    info.face = json.optString("face");
                    info.bigHeadImgUrl = json.optString("big_face");
                    // The poster list comes from the extinfo object nested inside data.
                    info.posterList = AccountInfo.parsePosterList(extInfo);
                    this.responseBody = info;
                    return 1;
                } else {
                    return 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return 2;
            }
        }
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> map = new HashMap<>();
        map.put("extid", this.extId);
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
