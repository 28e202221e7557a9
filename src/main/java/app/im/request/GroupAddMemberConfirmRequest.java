/*
 * Sends the current user's accept or reject answer for adding uidToAdd, invited by inviter, to
 * group groupId through the signed /2/grp/post/addmbrconfirm endpoint. getTextParam encodes the
 * fields into the body, and parseResponse maps the reply status to a result code, keeping the data
 * string in responseBody only on success.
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
 * 同意/拒绝加入群请求
 * 
 */
public class GroupAddMemberConfirmRequest extends BaseSessionMsg {

	public String groupId;
	public String inviter;
	public String uidToAdd;
	/**
	 * Appended to a builder in getTextParam, so it is sent as the text true or false.
	 */
	public boolean opinion;

	public GroupAddMemberConfirmRequest(String groupId, String inviter, String uidToAdd, boolean opinion, ResultCallback callback) {
		super(false);
		this.groupId = groupId;
		this.inviter = inviter;
		this.uidToAdd = uidToAdd;
		this.opinion = opinion;
		this.signEnabled = true;
        if (null != callback) {
        	this.callback3 = callback;			
        } else {
        	this.callback3 = new NoopCallback(this);
        }
	}
	
	@Override
    public String getUrl() {
        return CommonStrings.cmimUrl(new StringBuilder(), "/2/grp/post/addmbrconfirm");
	}
	

	@Override
	public int parseResponse(String content) {
		if (TextUtils.isEmpty(content)) {
			return 2;
		}
		// Status to result code: 431 gives 6, 433 gives 7, 221 gives 5, 222 gives 8, 404 gives 4,
		// 224 gives 9, 413 gives 11, 200 gives 1 with data stored, and any other status 2. For
		// example a reply {"status":222} returns 8 and leaves responseBody untouched.
		int statusOffset = 0;
		try {
			JSONObject jObj = new JSONObject(content);
			statusOffset = jObj.optInt("status");
			if (statusOffset == 431) {
				return 6;
            }else if (statusOffset == 433) {
            	return 7;
            }else if (statusOffset == 221){
            	return 5;
            }else if (statusOffset == 222){
            	return 8;
            }else if (statusOffset == 404) {
            	return 4;
            }else if (statusOffset == 224){
            	return 9;
            }else if (statusOffset == 413) {
                return 11;
            }
			else {
				if (statusOffset == 200) {
                    // optString returns an empty string when data is missing, so responseBody is
                    // never null on a 1 result.
                    responseBody = jObj.optString("data");
                    return 1;
                }else {
                	return 2;
                }
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 2;
	}
	
	@Override
    public String getTextParam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", AccountManagerHolder.getUserId());
        params.put("inviter", inviter);			
        // Both opinion and cmimDeviceId take the text of a builder returned by
        // CommonStrings.putParam, called with gid and uidtoadd respectively, plus the appended
        // value; each putParam call runs before its outer put.
        params.put("opinion", CommonStrings.putParam(params, "gid", groupId).append(opinion).append("").toString());
        params.put("cmimDeviceId",
                CommonStrings.putParam(params, "uidtoadd", uidToAdd).append(LVIMSDK.sharedInstance().getDeviceID()).append("").toString());
        if (LVIMSDK.sharedInstance().isGroupEnabled()) {
            params.put("chatSystem", "3");
        }

        return ParamEncoder.encode(params);
    }
	
	@Override
    public Map<String, String> getParams() {
        return null;
    }
}
