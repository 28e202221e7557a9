/*
 * Loads a page of visitor or share message entries from the /Statistics/ API and turns each entry
 * into an AccountInfo. type picks the endpoint in getUrl, getParams sends the page and the current
 * user as tuid, and parseResponse stores the resulting list in responseBody.
 */
package app.im.request;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession.AccountManagerHolder;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 *
 */
public class StatMsgListRequest extends BaseSessionMsg {

	public int type;	
	public int page;
	
	public StatMsgListRequest(int type, int page, ResultCallback callback) {
		super(false);
		this.type = type;
		this.page = page;
		if (null != callback) {
			this.callback3 = callback;			
		} else {
			this.callback3 = new NoopCallback(this);
		}
	}

	@Override
	public String getUrl() {
		StringBuilder urlBuilder = new StringBuilder();
        String basePath = CommonStrings.apiUrl(urlBuilder, "/Statistics/");
        String url = null;
        // Type 1 selects getvisitormsglist and type 2 getsharemsglist; any other type throws
        // IllegalArgumentException when the URL is requested, not at construction.
        switch (type) {
        case 1:
			url = CommonStrings.concat(basePath, "getvisitormsglist");
			break;
        case 2:
        	url = CommonStrings.concat(basePath, "getsharemsglist");
			break;
        default:
        	throw new IllegalArgumentException("bad type");	
		}
        return url;			
	}	
	
	@Override
	public int parseResponse(String content) {
		try {
			JSONObject jObj = new JSONObject(content);
			ArrayList<AccountInfo> list = new ArrayList<AccountInfo>();
			// getJSONArray and the other get calls throw JSONException on a missing or mistyped
			// field. That exception is caught below and gives 2, so one bad entry fails the whole
			// page instead of being skipped.
			JSONArray jArr = jObj.getJSONArray("data");
			if (null != jArr) {
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject item = jArr.getJSONObject(i);
					AccountInfo userInfo = new AccountInfo();
					userInfo.uid = item.getString("uid");
					userInfo.nickname = item.getString("nickname");
					userInfo.gender = item.getString("sex");
					userInfo.face = item.getString("face");
					userInfo.isVerified = item.getInt("is_verified");
					userInfo.level = item.getInt("level");
					userInfo.follower = item.getInt("follower_count");
					int relation = item.getInt("relation");
					// A relation of 50001 or 50008 sets isFollow; e.g. relation 50008 gives true
					// and 50002 gives false.
					userInfo.isFollow = (50001 == relation || 50008 == relation) ? true: false;
					list.add(userInfo);
				}
			}
			// An empty data array still succeeds, with an empty list.
			responseBody = list;
			return 1;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return 2;
	}

	@Override
	public Map<String, String> getParams() {
		 Map<String, String> params = new HashMap<String, String>();
		 // The page value goes through CommonStrings.putPageParam together with the params map and
		 // the page key.
		 CommonStrings.putPageParam(new StringBuilder(), page, "", params, "page");
		 params.put("tuid", AccountManagerHolder.getUserId());
        return params;
	}

	@Override
	public String getTextParam() {
		return null;
	}
}
