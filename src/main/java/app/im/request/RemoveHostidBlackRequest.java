/*
 * Removes a user from the current host's blacklist through /converse/delHostidBlack and, on
 * success, clears the matching local mute record. getTextParam sends the session uid as hostid,
 * with blackuid, target and the CommonsSDK app headers. parseResponse returns 1 only when the
 * outer status is 200 and the inner data status is 1, and then queues the mute removal on an IO
 * thread.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.UserSession;
import app.api.SessionManager.BaseSessionMsg;
import app.db.MuteManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.util.ThreadHandlers;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoveHostidBlackRequest extends BaseSessionMsg {
    public String blackUid;
    public String target;

    public RemoveHostidBlackRequest(String blackUid, String target, ResultCallback callback) {
        super(false);
        this.blackUid = blackUid;
        this.target = target;
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
    }

    @Override
    public String getBaseUrlPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/converse/delHostidBlack");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getTextParam() {
        HashMap<String, String> params = new HashMap<>();
        // hostid is always the signed-in user's uid, read when the parameters are encoded rather
        // than passed into the constructor.
        params.put("hostid", UserSession.getInstance().getUid());
        params.put("blackuid", blackUid);
        params.put("target", target);
        // Headers are merged last, so a header with the key hostid, blackuid or target replaces
        // that value. A null map is skipped.
        HashMap<String, String> headers =  CommonsSDK.getAppHeaders();
        if (null != headers) {
            params.putAll(headers);
        }
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseResponse(String resultStr) {
        if(TextUtils.isEmpty(resultStr))  return 2;
        try{
            JSONObject object = new JSONObject(resultStr);
            if(object.optInt("status") == 200){
                JSONObject data = object.optJSONObject("data");
                // A missing data object reads as inner status 0, which returns 2.
                int status = data != null ? data.optInt("status") : 0;
                if(1 == status){
                    // The removal is posted to an IO thread, so 1 is returned before it runs. It
                    // uses blackUid and the session uid as read when it runs.
                    ThreadHandlers.postIo(new Runnable() {
                        @Override
                        public void run() {
                            MuteManager.getInstance()
                                    .removeMute(blackUid, UserSession.getInstance().getUid());
                        }
                    });
                    return 1;
                }else if(0 == status){
                    return 2;
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 2;
    }
}
