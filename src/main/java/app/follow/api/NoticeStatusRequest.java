/*
 * Sends a signed request, carrying only the common SDK parameters, that asks for the notice
 * status. On a 200 reply it keeps the data.new_num value as a string in responseBody. The
 * constructor only sets signing and the callback.
 */
package app.follow.api;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeStatusRequest extends BaseSessionMsg {
    public NoticeStatusRequest(ResultCallback callback) {
        super(false);
        signEnabled = true;
        // Falls back to a NoopCallback for this request when the caller passes none.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/notice/status");
    }

    @Override
    public int setVisitorPwd(String str) {
        String s = "onRawResultContent:122344555 ";
        if (CommonStrings.logAndCheck(s, str, str)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                // getString returns the value in string form, so a numeric new_num such as 3 comes
                // back as "3". A missing data or new_num throws, and the catch then yields 2.
                responseBody = data.getString("new_num");
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        // Holds only the common parameters; when getCommonParams returns null, an empty map is
        // encoded.
        HashMap<String, String> hmap = new HashMap<>();
        Map<String, String> maps = CommonsSDK.getCommonParams();
        if(maps != null) {
            hmap.putAll(maps);
        }

        return ParamEncoder.encode(hmap);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
