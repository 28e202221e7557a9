/*
 * Builds a UserListResponse from the user-list JSON array, turning each object element into a
 * UserInfo2 and copying its fields by key.
 */
package app.privacy.list.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListResponse {
    public List<UserInfo2> users = new ArrayList<>();

    public static UserListResponse parse(JSONArray jsonArray) {
        UserListResponse adminListResp = new UserListResponse();
        List<UserInfo2> infoList = new ArrayList<>();
        // A null or empty array gives an empty, non-null users list.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                UserInfo2 item = new UserInfo2();
                JSONObject user = jsonArray.optJSONObject(i);
                // Elements that are not objects are skipped, so an array of three elements with
                // one number in it gives two users.
                if (user != null) {
                    item.uid = user.optString("uid");
                    item.sex = user.optInt("sex");
                    // The avatar comes from the face key. Missing keys give empty strings or 0.
                    item.avatar = user.optString("face");
                    item.level = user.optInt("level");
                    item.nickname = user.optString("nickname");
                    item.anchorLevel = user.optInt("anchor_level");
                    item.invisible = user.optInt("invisible");
                    user.optInt("is_verified");
                    infoList.add(item);
                }
            }
        }
        adminListResp.users = infoList;
        return adminListResp;
    }
}
