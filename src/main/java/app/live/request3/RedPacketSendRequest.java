/*
 * Sends a live id, a fixed ptver of 1, an optional idscore and the app headers to the send path,
 * and turns the response's data object into a BonusState. The state is enabled with its count
 * taken from remainGold when cstatus is non-zero, and disabled otherwise. setVisitorPwd always
 * stores a BonusState and returns 1 only when it is enabled, 2 otherwise.
 */
package app.live.request3;

import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.live.gift.bonus.BonusState;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.log2.CommonStrings;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketSendRequest extends SessionManager.BaseSessionMsg {
    public String idScore;
    public String liveId;

    public RedPacketSendRequest(String liveId, String idScore, ResultCallback callback) {
        super(false);
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        this.liveId = liveId;
        this.idScore = idScore;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildPath(new StringBuilder(), "/redPacket/send");
    }

    @Override
    public int setVisitorPwd(String result) {
        BonusState state = new BonusState();
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject object = new JSONObject(result).getJSONObject("data");
                // getInt throws when cstatus is missing; the exception is swallowed and the state
                // stays as newly constructed.
                if (object.getInt("cstatus") == 0) {
                    state.enabled = false;
                } else {
                    object.optString("redPacketId", "");
                    // remainGold falls back to 600, so a data object with cstatus 1 and no
                    // remainGold gives count 600.
                    int remainGold = object.optInt("remainGold", 600);
                    object.optInt("permill", 1000);
                    state.count = remainGold;
                    state.enabled = true;
                }
            } catch (JSONException e) {
            }
        }
        this.responseBody = state;
        return state.enabled ? 1 : 2;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap();
        params.put("liveId", this.liveId);
        params.put("ptver", "1");
        // idscore is left out when null or empty rather than sent blank.
        if (!TextUtils.isEmpty(this.idScore)) {
            params.put("idscore", this.idScore);
        }
        HashMap<String, String> headers = CommonsSDK.getAppHeaders();
        // Headers are merged only when present, and they overwrite any key of the same name set
        // above.
        if (headers != null) {
            params.putAll(headers);
        }
        return ParamEncoder.encode(params);
    }
}
