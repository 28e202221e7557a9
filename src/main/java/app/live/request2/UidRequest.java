/*
 * Session request that carries only a user id plus the app's common headers as encoded parameters,
 * otherwise matching SignedParamsRequest.
 */
package app.live.request2;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

public class UidRequest extends BaseSessionMsg {

    public String userId;

    public String key;

    public UidRequest(String key, String userId, ResultCallback mCallback) {
        super(false);
        this.userId = userId;
        this.key = key;
        // Falls back to a NoopCallback, so callback3 is set even when no callback is passed.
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
        // Keeps the raw reply in responseBody and returns 1 in every case.
        this.responseBody = message;
        return 1;
    }

    @Override
    public String getBaseUrlPath() {
        String uid = userId;
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);  // 添加用户ID参数
        // Headers go in after uid, so a header named uid would replace it.
        params.putAll(CommonsSDK.getAppHeaders());
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
