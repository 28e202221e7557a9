/*
 * Session request that posts a group's upgrade details to /family/upgrade. getTextParam encodes
 * group id, tuid, icon id, name and detail under group_id, tuid, icon_id, name and detail. On
 * status 200, parseResponse stores the data object's redpkt_id string in responseBody and returns
 * 1.
 */
package app.im.request;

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

/**
 * 升级部落
 * <p>
 * /family/upgrade
 */
public class UpgradeFamilyRequest extends BaseSessionMsg {

	public String groupId;
	public String tuid;
    public String iconId;
    public String groupName;
    public String detail;

	public UpgradeFamilyRequest(String groupId, String tuid, String iconId, String groupName, String detail, ResultCallback callback) {
		super(false);
		this.groupId = groupId;
		this.tuid = tuid;
        this.iconId = iconId;
        this.groupName = groupName;
        this.detail = detail;

        // A null callback is replaced with a NoopCallback bound to this request.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }

        reportV2Enabled = true;
	}

	@Override
	public String getBaseUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/family/upgrade");
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getTextParam() {
		HashMap<String, String> map = new HashMap<>();
		map.put("group_id", groupId);
		map.put("tuid", tuid);

        map.put("icon_id", iconId);
        map.put("name", groupName);
        map.put("detail", detail);

		return ParamEncoder.encode(map);
	}

	@Override
	public int parseResponse(String result) {
		// An empty or null body returns 2 without parsing.
		if (TextUtils.isEmpty(result)) {
			return 2;
		}
		try {
			JSONObject obj = new JSONObject(result);
			if (obj.optInt("status") == 200) {
				JSONObject data = obj.optJSONObject("data");
				// A 200 with no data object stores an empty id; optString also gives an empty
				// string when the key is missing.
				String id = data != null ? data.optString("redpkt_id") : "";
				this.responseBody = id;
				return 1;
			} else if (obj.optInt("status") == 35221) {
				return 35221;
			} else if (obj.optInt("status") == 52000) {
				return 52000;
			} else if (obj.optInt("status") == 51000) {
				return 51000;
			}else if (obj.optInt("status") == 35232) {
				return 35232;
			} else if (obj.optInt("status") == 35215) {
				return 35215;
			}else {
				return 2;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
	}

}
