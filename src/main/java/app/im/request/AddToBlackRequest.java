/*
 * Request that blacklists blackUid for the current user. getBaseUrlPath encodes the current uid as
 * hostid, together with blackuid, target and the app headers. parseResponse needs an outer status
 * of 200 and then an inner data.status of 1. On that success it queues an IO task that records a
 * mute entry for blackUid under the current uid, passing 2, and returns 1. Both status values are
 * logged.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.UserSession.AccountManagerHolder;
import app.api.SessionManager.HttpRequest;
import app.net.callback.ResultCallback;
import app.util.ThreadHandlers;
import app.db.MuteManager;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToBlackRequest extends HttpRequest {

    public String blackUid;
    public String target;

    public AddToBlackRequest(String blackUid, String target, ResultCallback callback) {
        super(false);

        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }

        this.blackUid = blackUid;
        this.target = target;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getUrlPath() {
        String path = "/converse/setHostidBlack";
        StringBuilder buf = new StringBuilder();
        path = CommonStrings.buildPath(buf, path);
        return path;
    }

    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(result);
            int errorCode = response.optInt("status");
            KewlLiveLogger.log("addToBlack, errorCode1:" + errorCode);
            if (errorCode == 200) {
                JSONObject data = response.optJSONObject("data");
                // A missing data object gives an inner code of 0, which counts as failure.
                int code = data != null ? data.optInt("status") : 0;
                KewlLiveLogger.log("addToBlack, errorCode2:" + code);
                if (1 == code) {
                    // The mute entry is written on the IO handler, so it may land after the caller
                    // has already been told of success.
                    ThreadHandlers.postIo(new Runnable() {
                        @Override
                        public void run() {
                            MuteManager.getInstance().addMute(blackUid, AccountManagerHolder.getUid(), 2);
                        }
                    });
                    return 1;
                } else if (0 == code) {
                    return 2;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap kv = new HashMap();
        kv.put("hostid", AccountManagerHolder.getUid());
        kv.put("blackuid", this.blackUid);
        kv.put("target", this.target);

        // putAll runs after the three fields are set, so a header with the same key would
        // overwrite hostid, blackuid or target.
        HashMap<String, String> requestHeaders = CommonsSDK.getAppHeaders();
        if (null != requestHeaders) {
            kv.putAll(requestHeaders);
        }
        return ParamEncoder.encode(kv);
    }
}
