/*
 * Sends a pin action on another user to /Converse/processPin, with the current user as tuid, the
 * target as pin_uid and the int type as text. parseResponse returns 1 on status 200; on 4004 it
 * keeps the server msg in responseBody and returns 2, and every other case returns 2 with
 * responseBody unset. signEnabled is not set by this constructor.
 */
package app.im.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession.AccountManagerHolder;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * processPin 请求
 *
 */
public class ProcessPinRequest extends BaseSessionMsg {

	public String pinUid;
	public int type;
	public ProcessPinRequest(String uid,int type_, ResultCallback callback) {
		super(false);
		this.pinUid = uid;
		this.type = type_;
		if (null != callback) {
			this.callback3 = callback;			
		} else {
			this.callback3 = new NoopCallback(this);
		}
	}
	
	@Override
	public String getUrl() {
        return CommonStrings.apiUrl(new StringBuilder(), "/Converse/processPin");
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
	
	@Override
	public String getTextParam() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tuid", AccountManagerHolder.getUserId()); 		
		params.put("pin_uid", pinUid); 		
		// type is sent as its decimal string, e.g. 1 becomes "1".
		params.put("type", String.valueOf(type)); 		
        return ParamEncoder.encode(params);
	}
	
	@Override
	public int parseResponse(String content) {
		if (TextUtils.isEmpty(content)) {
			return 2;
		}
		try {   String contentMessage="content============"+content;			
                JSONObject jObj = new JSONObject(content);
                int status = jObj.optInt("status");
                if (status == 200) {
                    return 1;
                }
                // 4004 shares the failure code 2 with the other errors, so callers can tell it
                // apart only by the msg text left in responseBody.
                if (status == 4004) {
                    responseBody =  jObj.optString("msg");
                    return 2;
                }
        } catch (JSONException e){
                e.printStackTrace();

        }
        return 2;	
	}
}
