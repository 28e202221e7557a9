/*
 * Fetches a numbered page of users for a vid, with the page size fixed at 40. getParams supplies
 * the query and getBaseUrlPath returns null. setVisitorPwd builds a TqavListResult into
 * responseBody.
 */
package app.vcall.invite;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TqavListRequest extends BaseSessionMsg {
    public int page;
    public String vid;

    public static class TqavListResult {
        public int remainCount;
        public List<VcallInviteAdapter.InviteUser> friends = new ArrayList<>();
    }

    public TqavListRequest(int page, String vid, ResultCallback cb) {
        super(false);
        this.callback3 = cb != null ? cb : new NoopCallback(this);
        this.page = page;
        this.vid = vid;
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/liveFriends/tqavList");
    }

    @Override
    public int setVisitorPwd(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            TqavListResult tqavListResult = new TqavListResult();
            List<VcallInviteAdapter.InviteUser> friends = new ArrayList<>();
            JSONObject data = jo.optJSONObject("data");
            if (data == null) {
                data = new JSONObject();
            }
            tqavListResult.remainCount = data.optInt("remaincount");
            JSONArray jsonArray = data.optJSONArray("list");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    VcallInviteAdapter.InviteUser inviteUser = VcallInviteAdapter.InviteUser.fromJson(jsonArray.optJSONObject(i));
                    // Null results from fromJson are dropped, so friends can be shorter than the
                    // server's list.
                    if (inviteUser != null) {
                        friends.add(inviteUser);
                    }
                }
            }
            tqavListResult.friends = friends;
            responseBody = tqavListResult;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = CommonStrings.newMapEntry("page_size", "40");
        // The page number is added under "page" through appendIntEntry, alongside the fixed
        // "page_size".
        CommonStrings.appendIntEntry(new StringBuilder(), page, "", params, "page");
        params.put("vid", vid);
        return params;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
