/*
 * Fetches one page of recommended friends for a vid, paging by a server-supplied offset and a role
 * string. getParams supplies the query with a fixed limit of 40, and getBaseUrlPath returns null.
 * setVisitorPwd parses a successful reply into a NiceFriendsResult kept as responseBody. That
 * result carries the offset and role returned by the server along with a hasNext flag.
 */
package app.vcall.invite;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.torrovex.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NiceFriendsRequest extends BaseSessionMsg {
    public String role;
    public String offset;
    public String vid;
    /**
     * One parsed page holds the friends, hasNext (true only when "next" is 1), the returned offset
     * and role, and remainCount read from "remaincount".
     */
    public static class NiceFriendsResult {
        public String role;
        public boolean hasNext;
        public String offset;
        public int remainCount;
        public List<VcallInviteAdapter.InviteUser> friends = new ArrayList<>();
    }

    public NiceFriendsRequest(String vid, String role, String offset, ResultCallback cb) {
        super(false);
        this.callback3 = cb != null ? cb : new NoopCallback(this);
        this.role = role;
        this.offset = offset;
        this.vid = vid;
    }

    @Override
    public String getUrlPath() {
        return CommonStrings.concatBuilder(new StringBuilder(), "/liveFriends/niceList");
    }

    @Override
    public int setVisitorPwd(String result) {
        if (TextUtils.isEmpty(result)) {
            return 2;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            int status = jsonObject.optInt("status");
            if (status == 200) {
                JSONObject data = jsonObject.getJSONObject("data");
                NiceFriendsResult niceFriendsResult = new NiceFriendsResult();
                List<VcallInviteAdapter.InviteUser> friendList = new ArrayList<>();
                JSONArray friends = data.getJSONArray("list");
                for (int i = 0; i < friends.length(); i++) {
                    // Elements are converted by InviteUser.fromJson in index order, so friends
                    // keeps the server's order.
                    friendList.add(VcallInviteAdapter.InviteUser.fromJson(friends.optJSONObject(i)));
                }
                niceFriendsResult.friends = friendList;
                niceFriendsResult.hasNext = data.optInt("next") == 1;
                niceFriendsResult.role = data.optString("role");
                niceFriendsResult.offset = data.optString("offset");
                niceFriendsResult.remainCount = data.optInt("remaincount");
                responseBody = niceFriendsResult;
                return 1;
            }
            return 2;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        // The page size is fixed at 40 whatever the offset.
        Map<String, String> entry = CommonStrings.newMapEntry("limit", "40");
        entry.put("offset", offset);
        entry.put("role", role);
        entry.put("vid", vid);
        return entry;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
