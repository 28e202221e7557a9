/*
 * Session request for one page of meet accounts for a vid, twenty entries per page. The data.meet
 * array in the reply is converted to AccountInfo objects, dropping any for which fromSimpleJson
 * returns null, and the resulting list becomes the response body.
 */
package app.live.uplive.request;

import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.share.ShareUrls;

import com.app.user.account.AccountInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetListRequest extends SessionManager.BaseSessionMsg {
    public int page;
    public String vid;

    @Override
    public String getBaseUrlPath() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vid", vid);
        map.put("page", String.valueOf(page));
        // The page size is fixed; only vid and page change from one request to the next.
        map.put("page_size", "20");
        return ParamEncoder.encode(map);
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getToken() {
        StringBuilder sb = new StringBuilder();
        sb.append(ShareUrls.getServerHost());
        sb.append("/cheezlive/meetlist");
        return sb.toString();
    }

    @Override
    public int setVisitorPwd(String response) {
        // Unlike the other requests here, there is no status check and no empty-string guard.
        // Empty or malformed text throws JSONException, which the catch below turns into a return
        // of 2.
        try {
            JSONObject data = new JSONObject(response).optJSONObject("data");
            if (data == null) {
                return 2;
            }
            List<AccountInfo> list = new ArrayList<>();
            JSONArray matches = data.optJSONArray("meet");
            // A missing meet array still returns 1 with an empty list, so callers get an empty
            // list rather than null.
            if (matches != null) {
                for (int i = 0; i < matches.length(); i++) {
                    JSONObject item = matches.optJSONObject(i);
                    AccountInfo info = AccountInfo.fromSimpleJson(item);
                    if (info != null) {
                        list.add(info);
                    }
                }
            }
            this.responseBody = list;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    public MeetListRequest(String vid2, int page2, ResultCallback callback) {
        super(true);
        this.vid = vid2;
        this.page = page2;
        // A null callback is replaced with a NoopCallback bound to this request.
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }
}
