/*
 * Grants or revokes a group admin through the signed /1/grp/post/manageadm endpoint, with the int
 * opinion selecting the operation. getTextParam encodes the current user, admin uid, opinion,
 * group and device ID. parseResponse gives 8 for status 405, 1 for 200 and 2 for anything else,
 * empty replies and bad JSON included.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession.AccountManagerHolder;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.im.imlogic.LVIMSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授予或取消管理员
 *
 */
public class GroupManageAdmRequest extends BaseSessionMsg {

	public String adminUid;//管理员uid
	public int opinion;//操作
	public String groupId;
	
	public GroupManageAdmRequest(String groupId_, String adminUid_, int opinion_, ResultCallback callback_) {
		super(false);
		this.adminUid = adminUid_;
		this.opinion = opinion_;
		this.groupId = groupId_;
		
		signEnabled = true;
		if (callback_ != null) {
			callback3 = callback_;
		} else {
			callback3 = new NoopCallback(this);
		}
	}

	@Override
	public String getUrl() {
		return CommonStrings.cmimUrl(new StringBuilder(), "/1/grp/post/manageadm");
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
	
	@Override
	public String getTextParam() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", AccountManagerHolder.getUserId());
		// The nested calls run inner first: putParam gets uidadm and adminUid, and its returned
		// builder goes into putIntParam along with opinion and the opinion key, so both helpers
		// receive the same params map.
		CommonStrings.putIntParam(CommonStrings.putParam(params, "uidadm", this.adminUid), this.opinion, "", params, "opinion");
		// cmimDeviceId is the text of the builder putParam returns for the gid entry, followed by
		// the device ID.
		params.put("cmimDeviceId",
				CommonStrings.putParam(params, "gid", this.groupId).append(LVIMSDK.sharedInstance().getDeviceID()).append("").toString());
		if (LVIMSDK.sharedInstance().isGroupEnabled()) {
			params.put("chatSystem", "3");
		}
		return ParamEncoder.encode(params);
	}
	
	@Override
	public int parseResponse(String content) {
		if (TextUtils.isEmpty(content)) {
			return 2;
		}
		
		JSONObject jObj;
		try {
			jObj = new JSONObject(content);
			int status = jObj.optInt("status");
			   if (status == 405) {
                   return 8;
               } else if (status != 200) {
				   return 2;
               }
			// Only status 200 gets here, because 405 and every other code have already returned.
			return 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return 2;	
	}

	
}
