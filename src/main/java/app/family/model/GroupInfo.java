/*
 * Keeps a group's raw JSON and type, and pulls out its gid.
 */
package app.family.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组信息
 */
public class GroupInfo {

    public String groupId;
    public String json;

    public int type;

    public GroupInfo(String json, int type) {
        this.json = json;
        this.type = type;

        // Malformed JSON leaves groupId null; json and type are stored either way.
        try {
            JSONObject obj = new JSONObject(json);
            groupId = obj.optString("gid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
