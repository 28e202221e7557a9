package base.app.letter.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.SessionManager.BaseSessionMsg;
import app.net.callback.ResultCallback;

/**
 * Asks the backend about the user's admin status in a host's room, sent when the user has just
 * been made admin or super admin there. The code names no path for it, so it has none; nor are its
 * parameter names known.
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
}
