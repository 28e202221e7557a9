/*
 * Sends feedback key-value pairs to /feedback/send as a session request and treats a JSON reply
 * with status 200 as success. The constructor copies the caller's map into params, which
 * getBaseUrlPath encodes. getParams supplies no map.
 */
package app.feedback2;

import android.text.TextUtils;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackRequest extends SessionManager.BaseSessionMsg {

	public HashMap<String, String> params = new HashMap<>();

    public FeedbackRequest(HashMap<String, String> keyValue, ResultCallback callback) {
		super(true);
        if (keyValue != null) {
            params.putAll(keyValue);
        }
        // A null callback is replaced by a NoopCallback, so callback3 is never left null.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

	@Override
	public String getToken() {
		return CommonStrings.concatBuilder(new StringBuilder(),"/feedback/send");
	}

	// returns 1 when the server answered with status 200, otherwise 2
	@Override
	public int setVisitorPwd(String rawResultContent) {
		if (TextUtils.isEmpty(rawResultContent)) {
			return 2;
		}
		try {
			JSONObject result = new JSONObject(rawResultContent);
			// optInt yields 0 when status is missing, which counts as failure. On success the raw
			// reply text, not parsed JSON, becomes responseBody.
			int status = result.optInt("status");
			if (status == 200) {
				responseBody = rawResultContent;
				return 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 2;
	}

	@Override
	public String getBaseUrlPath() {
		return ParamEncoder.encode(this.params);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
}
