/*
 * Session request that sends a group id and the uid from UserSession to the buy limit path and
 * reads back a limit count. getTextParam encodes gid and tuid, and getParams returns null.
 * parseResponse stores a Range in responseBody, returning 1 for status 200 and 2 otherwise.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.family.model.Range;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyLimitRequest extends BaseSessionMsg {
    public String groupId = "";

	public GroupBuyLimitRequest(String groupId, ResultCallback callback) {
		super(true);
		this.groupId = groupId;
        // A null callback is replaced with a NoopCallback bound to this request, so callback3 is
        // set either way.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
        reportV2Enabled = true;
	}

	@Override
	public String getBaseUrlPath() {
        return CommonStrings.concatThree(new StringBuilder(), "/1/grp/post/buy/lmtcnt");
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getTextParam() {
		HashMap<String, String> data = new HashMap<>();
		data.put("gid", groupId);
        // The uid is read when the body is encoded, not when the request is built.
        data.put("tuid", UserSession.AccountManagerHolder.getUid());
		return ParamEncoder.encode(data);
	}

	@Override
	public int parseResponse(String result) {
		if (TextUtils.isEmpty(result)) {
			return 2;
		}
		int status;
		try {
			JSONObject obj = new JSONObject(result);
            status = obj.optInt("status");
            JSONObject data = obj.optJSONObject("data");
            // Without a data object responseBody is left as it was, but status still picks the
            // result.
            if (null != data) {
                int limitCount = data.optInt("limitcount");
                Range range = new Range();
                // start holds status and end holds limitcount; status 200 with limitcount 5 gives
                // start 200, end 5.
                range.start = status;
                range.end = limitCount;
                responseBody = range;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
        if (status == 200) {
            return 1;
        } else {
            return 2;
        }
	}
}
