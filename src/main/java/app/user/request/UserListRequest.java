/*
 * Requests one page of the "/BigR/lists" user list as a signed session message and parses the
 * reply into UserInfo2 entries and a next-page flag. The constructor stores the page index and
 * uses a NoopCallback when the callback is null. getBaseUrlPath encodes the query parameters, and
 * setVisitorPwd stores a UserListResult in responseBody when it returns 1.
 */
package app.user.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.user.model.UserInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListRequest extends BaseSessionMsg {
	public int pageIndex;
	
    public UserListRequest(int pageIndex,ResultCallback cb) {
		super(true);
		this.pageIndex = pageIndex;
		if(cb!=null) {
			this.callback3 = cb;
		}else {
			this.callback3 = new NoopCallback(this);
		}
		 this.signEnabled = true;
	}
    
	@Override
	public String getToken() {
		StringBuilder sb = new StringBuilder();
		return CommonStrings.concatBuilder(sb, "/BigR/lists").toString();
	}

	/**
	 * Parses the response; returns 1 on success and 2 on failure.
	 */
	@Override
	public int setVisitorPwd(String result) {
        // A null or empty reply is treated as a failure with no parsing.
        if(TextUtils.isEmpty(result)){
            return 2;
        }
        try {
            JSONObject mainJs = new JSONObject(result);
            JSONObject dataObj = mainJs.optJSONObject("data");
            // Without a "data" object the method falls through and returns 2.
            if(dataObj!=null) {
            	UserListResult rs = new UserListResult();
            	ArrayList<UserInfo2> usersTemp = new ArrayList<UserInfo2>();
            	JSONArray userlistArr = dataObj.optJSONArray("userlist");
            	// A missing "userlist" array still counts as success, with an empty users list.
            	if(userlistArr!=null) {
            		for(int i=0;i<userlistArr.length();i++) {
            			UserInfo2 userinfo = new UserInfo2();
            			JSONObject ui = userlistArr.optJSONObject(i);
            			// Missing string fields become "" and missing numbers become 0, so a
            			// partial entry is still added.
            			userinfo.uid = ui.optString("uid");
            			userinfo.face = ui.optString("face");
            			userinfo.nickname = ui.optString("nickname");
            			userinfo.contribution = ui.optInt("contribution");
            			userinfo.remindState = ui.optInt("remindstate");
            			usersTemp.add(userinfo);
            		}
            	}
            	// Only a "nextpage" value of exactly 1 means more pages; 0, a missing key, or any
            	// other number gives false.
            	rs.hasNextPage = dataObj.optInt("nextpage")==1?true:false;
            	// Entries are copied in only after the whole array has been read, so a
            	// JSONException partway through leaves no partial result in responseBody.
            	rs.users.addAll(usersTemp);
            	responseBody = rs;
            	return 1;
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return 2 ;
	}

	@Override
	public String getBaseUrlPath() {
        HashMap<String ,String > params = new HashMap<String ,String>();
        CommonStrings.putIntParam(new StringBuilder(), pageIndex, "", params, "pageIndex");
        return ParamEncoder.encode(params);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
	
	public static class UserListResult {
		/**
		 * The list is created with the object, so users is never null even when the reply has no
		 * entries.
		 */
		public ArrayList<UserInfo2> users = new ArrayList<UserInfo2>();
		public boolean hasNextPage; 
	}
	

}
