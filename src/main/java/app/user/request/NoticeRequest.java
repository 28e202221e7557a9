/*
 * Builds a signed session request for the "/BigR/notice" path for one target and page, and parses
 * the reply. The constructor stores the request fields and falls back to a NoopCallback when no
 * callback is given. getToken supplies the path and getBaseUrlPath the encoded query.
 * setVisitorPwd turns the JSON reply into a NoticeResult stored in responseBody.
 */
package app.user.request;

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

public class NoticeRequest extends BaseSessionMsg {
	public String targetId;
	public int pageIndex;
	
    public NoticeRequest(String targetId,int pageIndex,ResultCallback cb) {
		super(true);
		this.targetId = targetId;
		this.pageIndex = pageIndex;
		if(cb!=null) {
			this.callback3  = cb;
		}else {
			this.callback3 = new NoopCallback(this);
		}
		 this.signEnabled = true;
	}
    
	@Override
	public String getToken() {
		StringBuilder sb = new StringBuilder();
		return CommonStrings.concatBuilder(sb, "/BigR/notice").toString();
	}

	/**
	 * Parses the response; returns 1 on success and 2 on failure.
	 */
	@Override
	public int setVisitorPwd(String result) {
        // A null or empty reply is a failure and is never parsed.
        if(TextUtils.isEmpty(result)){
            return 2;
        }
        try {
            JSONObject mainJs = new JSONObject(result);
            JSONObject dataObj = mainJs.optJSONObject("data");
            // A reply without a "data" object, or one that cannot be parsed as JSON, falls through
            // to return 2.
            if(dataObj!=null) {
            	NoticeResult rs = new NoticeResult();
            	// targetId comes from this request rather than the reply, so the caller can tell
            	// which target the state belongs to; a missing "remindstate" reads as 0.
            	rs.targetId = this.targetId;
            	rs.remindState = dataObj.optInt("remindstate");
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
        CommonStrings.putIntParam(CommonStrings.putParam(params, "targetid", targetId), pageIndex, "", params, "remindstate");
        return ParamEncoder.encode(params);
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}
	
	public static class NoticeResult {
		public String targetId;
		public int remindState;
	}
	

}
