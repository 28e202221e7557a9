/*
 * A small user record built from a JSON object by fromJson.
 */
package app.letter.conversation;

import org.json.JSONObject;

public class UserSummary {
    public String uid;
    public String nickname;
    public String face;
    /**
     * 2 is the default both for a new object and when the JSON has no status key.
     */
    public int status = 2;
    public String vid;
    public boolean storyRing;

    /**
     * Returns null for a null object; missing string keys become empty strings through optString,
     * and storyRing is true only when is_story_ring is exactly 1.
     */
    static public UserSummary fromJson(JSONObject json) {
        UserSummary u = null;

        if (json != null) {
            u = new UserSummary();
            u.uid = json.optString("uid");
            u.nickname = json.optString("nickname");
            u.face = json.optString("face");
            json.optString("sex");
            u.status = json.optInt("status", 2);
            json.optInt("lastTime", 0);
            u.vid = json.optString("vid");
            u.storyRing = json.optInt("is_story_ring", 0) == 1;
        }
        return u;
    }
}
