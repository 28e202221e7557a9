/*
 * Session request for one page of records at /voice/selfFoot for the signed-in uid. setVisitorPwd
 * reads the status, rejects 400, and turns each element of the data array into a FriendItem,
 * storing the list in responseBody. A data value of exactly {} counts as success with a null
 * responseBody, so callers may get null as well as a list. Parse failures return 2 and successes
 * 1.
 */
package app.net.request;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.emoji.model.FriendItem;
import app.net.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log2.CommonStrings;

public class SelfFootRequest extends BaseSessionMsg {

    public SelfFootRequest(ResultCallback callback, int pageIndex, int pageSize) {
        super(false);
        callback3 = (callback == null) ? new NoopCallback(this) : callback;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    @Override
    public String getToken() {
        return CommonStrings.buildPath(new StringBuilder(), "/voice/selfFoot");

    }

    @Override
    public int setVisitorPwd(String response) {
        JSONObject object;
        try {
            // No empty check precedes this: an empty string fails here as a JSONException and
            // returns 2.
            object = new JSONObject(response);
            // Status arrives as a string. If it is missing or not numeric, parseInt throws
            // NumberFormatException, which returns 2 like malformed JSON.
            int status = Integer.parseInt(object.optString("status"));
            // Only 400 is rejected; any other number, such as 200 or 500, goes on to read data.
            if (status == 400) {
                return 2;
            }
            // getString throws when data is absent and otherwise gives the value as text, so an
            // empty object reads as exactly {}.
            String data = object.getString("data");

            if (data.equals("{}")) {
                responseBody = null;
                return 1;
            }
            List<FriendItem> friendItems = new ArrayList<>();
            // getJSONArray throws for a non-empty object or any other non-array value, which
            // returns 2.
            JSONArray array = object.getJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    FriendItem friendItem = new FriendItem();
                    friendItem.logo = obj.optString("logo");
                    // A missing is_verified defaults to 2, not 0.
                    friendItem.verified = obj.optInt("is_verified", 2);
                    friendItem.level = obj.optLong("level");
                    friendItem.sex = obj.optString("sex");
                    // The nickname comes from the "name" key.
                    friendItem.nickname = obj.optString("name");

                    int relation = obj.optInt("relation", 0);
                    // Only relation 50001 or 50008 sets friendFlag to 1; any other value, or a
                    // missing relation read as 0, gives 0.
                    if (50001 == relation || 50008 == relation) {
                        friendItem.friendFlag = 1;
                    } else {
                        friendItem.friendFlag = 0;
                    }

                    friendItem.time = obj.optLong("time");
                    friendItem.uid = obj.optString("uid");
                    friendItems.add(friendItem);
                }
            }
            responseBody = friendItems;
            return 1;
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", UserSession.instance.getUid());
        CommonStrings.putLastIntParam(CommonStrings.putIntParam(new StringBuilder(), pageIndex, "", map, "page_index"), pageSize, "", map, "page_size");
        return map;
    }

    public int pageIndex;
    public int pageSize;

    @Override
    public String getBaseUrlPath() {
        return null;
    }
}
