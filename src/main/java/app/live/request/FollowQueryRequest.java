/*
 * Queries one page of users matching a type and keyword and parses them into a FollowQueryResult.
 * The constructor captures the account uid into tuid. getParams sends type, the URL-encoded
 * keyword, page, pagesize and tuid as a map. setVisitorPwd hands the reply's data object to
 * parseResult, and returns 1 only for status 200 with a data object; anything else, including a
 * missing status field, gives 2.
 */
package app.live.request;

import app.api.UserSession;
import app.api.FollowQueryResult;
import app.api.FollowUser;
import app.api.SessionManager;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowQueryRequest extends SessionManager.BaseSessionMsg {

    public String keyword;
    public String type;
    public int page;
    public int pageSize;
    public String tuid;


    public FollowQueryRequest(String type, String keyword, int page, int pageSize, ResultCallback callback) {
        super(false);
        this.type = type;
        this.keyword = keyword;
        this.page = page;
        this.pageSize = pageSize;
        // tuid is read once here, so the request keeps the uid that was in effect when it was
        // built, even if the account changes before getParams runs.
        this.tuid = UserSession.AccountManagerHolder.getUid();
        if (callback != null) {
            this.callback3 = callback;
        } else {
            this.callback3 = new NoopCallback();
        }
    }

    @Override
    public String getToken() {
        return CommonStrings.buildUrl(new StringBuilder(), "/follow/query");
    }

    @Override
    public String getBaseUrlPath() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> paramsMap = new HashMap<>();
        try {
            paramsMap.put("type", ("" + type));
            // The encoded text replaces the keyword field itself. If keyword is null, URLEncoder
            // throws, the empty catch swallows it, and the map is returned holding only type.
            keyword = URLEncoder.encode(keyword, "utf-8");
            paramsMap.put("keyword", keyword);
            paramsMap.put("page", ("" + page));
            paramsMap.put("pagesize", ("" + pageSize));
            paramsMap.put("tuid", tuid);
        } catch (Exception e) {

        }
        return paramsMap;
    }

    @Override
    public int setVisitorPwd(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            // getInt throws when status is absent or not a number, and getJSONObject throws when
            // data is missing or not an object; both land in the catch and give 2.
            int code = obj.getInt("status");
            if (code != 200)
                return 2;
            JSONObject data = obj.getJSONObject("data");
            if (data != null) {
                this.responseBody = parseResult(data);
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    public final FollowQueryResult parseResult(JSONObject obj) {
        if (obj != null) {
            // code is always 1 for a parsed result, and users is set even when data_info is
            // absent, leaving an empty list rather than null. A null obj returns null instead.
            FollowQueryResult result = new FollowQueryResult();
            result.code = 1;
            result.keyword = obj.optString("keyword");
            obj.optInt("next_page", 1);
            obj.optString("description", "");
            JSONArray dataArr = obj.optJSONArray("data_info");
            List<FollowUser> users = new ArrayList<FollowUser>();
            for (int i = 0; dataArr != null && i < dataArr.length(); i++) {
                try {
                    JSONObject dataObj = dataArr.getJSONObject(i);
                    FollowUser user = new FollowUser();
                    dataObj.optInt("is_verified", 0);
                    // user_id, nickname and face use getString, so an entry lacking any of them
                    // throws, is logged and is left out of users, while later entries are still
                    // read. The other fields fall back to defaults, such as -1 for sex and level.
                    user.uid = dataObj.getString("user_id");
                    user.nickname = dataObj.getString("nickname");
                    user.face = dataObj.getString("face");
                    user.followerCount = dataObj.optInt("follower_count", 0);
                    // Only the integer 1 counts as followed; 0, 2 or a missing key all give false.
                    // hasStoryRing below follows the same rule.
                    user.followed = dataObj.optInt("is_followed", 0) == 1;
                    user.sex = dataObj.optInt("sex", -1);
                    user.isLive = dataObj.optString("is_live");
                    user.level = dataObj.optInt("level", -1);
                    user.hasStoryRing = dataObj.optInt("is_story_ring",0)==1;
                    users.add(user);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            result.users = users;
            return result;
        }
        return null;
    }

}
