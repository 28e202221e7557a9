package base.app.letter.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import app.api.SessionManager.BaseSessionMsg;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

/**
 * Asks the backend about the user's admin status in a host's room (/manager/getAdminStatus, the
 * host's uid as host_id), sent when the user has just been made admin or super admin there.
 */
public class AdminStatusRequest extends BaseSessionMsg {
    public String anchorUid;

    public AdminStatusRequest(String anchorUid, ResultCallback callback) {
        super(true);
        this.anchorUid = anchorUid;
        setCallback(callback);
    }

    /** 1 when the status is 200, else 2. */
    @Override
    public int parseResponse(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            return new JSONObject(result).optInt("status") == 200 ? 1 : 2;
        } catch (JSONException e) {
            return 2;
        }
    }

    @Override
    public String getUrl() {
        return CommonStrings.buildUrl(new StringBuilder(), "/manager/getAdminStatus");
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> params = new HashMap<>();
        params.put("host_id", anchorUid);
        HashMap<String, String> headers = CommonsSDK.getAppHeaders();
        if (headers != null) params.putAll(headers);
        return ParamEncoder.encode(params);
    }
}
