/*
 * Session request that sends a user id and a room id as encoded parameters along with the app's
 * common headers, keeping the raw reply text in responseBody.
 */
package app.live.request2;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

public class SignedParamsRequest extends BaseSessionMsg {

    public String userId;

    public String key;

    public String roomId;

    public SignedParamsRequest(String key, String userId, String roomId, ResultCallback mCallback) {
        super(false);
        this.userId = userId;
        this.key = key;
        this.roomId = roomId;
        // A null callback is replaced by a NoopCallback, so callback3 is never null after
        // construction.
        if (mCallback != null) {
            this.callback3 = mCallback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public int setVisitorPwd(String message) {
        // Keeps the reply unparsed and returns 1 for every message.
        this.responseBody = message;
        return 1;
    }

    @Override
    public String getBaseUrlPath() {
        String uid = userId;
        String tid = roomId;

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);  // 添加用户ID参数
        params.put("tid", tid);  // 添加Tid参数
        // Headers are added after uid and tid, so a header with either name would overwrite them.
        params.putAll(CommonsSDK.getAppHeaders());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
