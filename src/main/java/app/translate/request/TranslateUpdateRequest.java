/*
 * Session request to /translate/update that carries only an integer type. getTextParam encodes
 * chid 5001 with whatever CommonStrings.concatIntEntry adds for the status key. parseResponse
 * keeps the full JSON object as responseBody on status 200 and returns 1. An empty body, bad JSON
 * or any other status returns 2.
 */
package app.translate.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TranslateUpdateRequest extends BaseSessionMsg {

	public int targetType;

	public TranslateUpdateRequest(int type, ResultCallback callback) {
		super(true);

        this.targetType = type;

        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }

        reportV2Enabled = true;
	}

	@Override
	public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/translate/update");
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getTextParam() {
		HashMap<String, String> params = new HashMap<>();
		params.put("chid", "5001");
        // The builder passed here is a fresh StringBuilder; targetType and the status key are
        // handed to the helper together with params.
        CommonStrings.concatIntEntry(new StringBuilder(), targetType, "", params, "status");
		return ParamEncoder.encode(params);
	}

	@Override
	public int parseResponse(String result) {
		if (TextUtils.isEmpty(result)) {
			return 2;
		}
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.optInt("status") == 200) {
				responseBody = obj;
				return 1;
			} else {
				return 2;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
	}

}
