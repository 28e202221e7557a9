/*
 * Defines the session request that fetches the current user's invisibility info through the
 * /UserPrivacy/invisibleInfo path, and getBaseUrlPath encodes only the current uid. setVisitorPwd
 * parses the reply: on status 200 with a data object it stores an InvisibleInfo in responseBody
 * and returns 1, and in every other case it returns 2. A null callback is replaced by a
 * NoopCallback bound to this request, so the constructor never leaves callback3 null.
 */
package app.privacy.list.request;

import android.text.TextUtils;

import app.api.UserSession;
import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.privacy.list.model.InvisibleInfo;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InvisibleInfoRequest extends BaseSessionMsg {

    public InvisibleInfoRequest(ResultCallback callback) {
        super(false);
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/UserPrivacy/invisibleInfo");
    }

    @Override
    public int setVisitorPwd(String s) {
        // An empty or null body counts as a failure and returns code 2.
        if (TextUtils.isEmpty(s)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(s);
            int status = jsonObject.optInt("status");
            // A status other than 200, a missing data object or malformed JSON all fall through to
            // 2.
            if (status == 200) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    InvisibleInfo info = new InvisibleInfo();
                    // 粉丝数
                    data.optInt("fans");
                    // 好友数
                    data.optInt("friends");
                    // Only unShowTime and invisible are kept. An absent key gives 0.
                    info.unShowTime = data.optInt("unShowTime");
                    info.invisible = data.optInt("invisible");
                    this.responseBody = info;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("uid", UserSession.instance.getUid());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
