/*
 * Fetches one page of a user's follower or following list and turns the reply into AnchorFriend
 * objects. followType picks the endpoint in getPath. getParams sends the token, page size and
 * index with the signed-in user's id, and setVisitorPwd parses the data array. A null callback is
 * replaced by a no-op one.
 */
package app.api;

import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import com.app.user.account.AnchorFriend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowListRequest extends SessionManager.BaseSessionMsg {

    public int followType;//1:fans;2:follow

    public int pageIndex;

    public int pageSize;

    public String accessToken;

    public FollowListRequest(int followType, String accessToken, int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        this.followType = followType;
        this.accessToken = accessToken;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        // Only types 1 and 2 have an endpoint; any other value throws when the path is asked for,
        // not when the request is built.
        String base = CommonStrings.buildUrl(new StringBuilder(), "/cheezfollow/");
        String path;
        if (followType == 1) {
            path = CommonStrings.concat(base, "getFollowerListShip");
        } else if (followType == 2) {
            path = CommonStrings.concat(base, "getFollowingListShip");
        } else {
            throw new IllegalArgumentException("bad type");
        }
        return path;
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        // The chained helpers put access_token, page_size and page_index into the same map before
        // tuid is added.
        CommonStrings.putLastIntParam(CommonStrings.putIntParam(CommonStrings.putParam(map, "access_token", accessToken),
                pageSize, "", map, "page_size"), pageIndex, "", map, "page_index");
        map.put("tuid", UserSession.instance.getUserId());
        return map;
    }

    @Override
    public int setVisitorPwd(String response) {
        try {
            JSONObject rawResult = new JSONObject(response);
            List list = new ArrayList<AnchorFriend>();
            // getJSONArray throws when data is missing or not an array, which lands in the catch
            // and returns 2.
            JSONArray jsonArray = rawResult.getJSONArray("data");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Entries that AnchorFriend.parse cannot turn into an object are skipped, so
                    // an empty data array still gives an empty list and result 1.
                    AnchorFriend anchorFriend = AnchorFriend.parse(jsonArray.getJSONObject(i));
                    if (anchorFriend != null) {
                        list.add(anchorFriend);
                    }
                }
            }
            responseBody = list;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }
}
