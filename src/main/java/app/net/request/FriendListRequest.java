/*
 * Session request for one page of the friend list at /cheezfollow/getFriendListShip. getParams
 * sends page_index, page_size, the access token and the signed-in uid as tuid. setVisitorPwd
 * accepts only status 200, turns each element of the data array into an AnchorFriend wrapping an
 * AccountInfo, and stores the list in responseBody. It returns 1 on success and 2 for empty text,
 * another status or a JSONException.
 */
package app.net.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.net.callback.ResultCallback;

import com.app.user.account.AccountInfo;
import com.app.user.account.AnchorFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log2.CommonStrings;

public class FriendListRequest extends BaseSessionMsg {

    public FriendListRequest(final String accessToken, ResultCallback callback, int pageIndex, int pageSize) {
        super(false);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.accessToken = accessToken;
        // Null callbacks become a NoopCallback, so callback3 is always set.
        callback3 = (callback == null) ? new NoopCallback(this) : callback;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildPath(new StringBuilder(), "/cheezfollow/getFriendListShip");

    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject obj = new JSONObject(response);
            // optInt yields 0 when status is absent, so such a reply fails like any code other
            // than 200.
            int status = obj.optInt("status");
            if (status != 200) {
                return 2;
            }

            JSONArray array = obj.optJSONArray("data");
            List<AnchorFriend> friendList = new ArrayList<>();
            // optJSONArray gives null for a missing or non-array data value; the list then stays
            // empty and the call still returns 1.
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    AnchorFriend friend = new AnchorFriend();
                    AccountInfo info = new AccountInfo();
                    // Absent keys become an empty string or 0; ship and is_story_ring go on the
                    // AnchorFriend, the rest on its AccountInfo.
                    info.uid = json.optString("uid");
                    info.nickname = json.optString("nickname");
                    info.level = json.optLong("level");
                    info.face = json.optString("face");
                    info.gender = json.optString("sex");
                    info.isVerified = json.optInt("is_verified");
                    info.relation = json.optInt("relation");
                    info.wornBadge = json.optString("worn_badge");
                    info.setOnline(json.optInt("is_online"));
                    info.setVideoId(json.optString("vid"));
                    friend.ship = json.optInt("ship");
                    friend.accountInfo = info;
                    friend.storyRing = json.optInt("is_story_ring");
                    friendList.add(friend);
                }
            }
            responseBody = friendList;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        // page_index and page_size are handed, together with map, to the CommonStrings helpers.
        CommonStrings.putLastIntParam(CommonStrings.putIntParam(new StringBuilder(), pageIndex, "", map, "page_index"), pageSize, "", map, "page_size");
        map.put("access_token", accessToken);
        // The uid is read from UserSession when params are built, not when the request is
        // constructed.
        map.put("tuid", UserSession.instance.getUid());
        return map;
    }

    public String accessToken;
    public int pageIndex;
    public int pageSize;

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
