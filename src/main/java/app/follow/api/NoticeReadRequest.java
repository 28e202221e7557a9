/*
 * Sends a signed request that marks notices as read, either the listed ids or, through the is_all
 * value, more broadly. The constructor stores both values as given and sets the callback.
 * getBaseUrlPath encodes them with the common SDK parameters, and setVisitorPwd reduces the reply
 * to a success or failure code without storing any body.
 */
package app.follow.api;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;

import com.app.live.utils.CommonsSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeReadRequest extends BaseSessionMsg  {
    /**
     * Passed through unchanged as notice_ids; the class does no splitting or checking of its
     * format.
     */
    public String noticeIds;
    public String isAll;



    public NoticeReadRequest(String ids, String all,ResultCallback callback) {
        super(false);
        noticeIds = ids;
        isAll = all;

        signEnabled = true;
        // A NoopCallback for this request stands in when no callback is given.
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/feed-app/v1/notice/read");
    }

    @Override
    public int setVisitorPwd(String str) {
        if (TextUtils.isEmpty(str)) {
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(str);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                return 1;
            } else {
                return 2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> hmap = new HashMap<>();
        // Common parameters go in first here, so notice_ids and is_all overwrite any common keys
        // of the same name.
        Map<String, String> maps = CommonsSDK.getCommonParams();
        if(maps != null) {
            hmap.putAll(maps);
        }

        hmap.put("notice_ids", noticeIds);
        hmap.put("is_all", isAll);

        return ParamEncoder.encode(hmap);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
