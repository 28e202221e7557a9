/*
 * Builds a fan list entry from one JSON object: the avatar comes from the nested "user_info"
 * object, and the tag fields come from the same flat object via TagInfo.parseJson. A null object
 * gives null.
 */
package app.syvifen.model;

import com.torrovex.video.chat.recycler.HeadIcon;

import org.json.JSONObject;

public class FanInfo {

    public static FanInfo fromJson(JSONObject json) {
        if(json == null) {
            return null;
        }
        FanInfo result = new FanInfo();
        result.user = HeadIcon.fromJson(json.optJSONObject("user_info"));
        result.tag = new TagInfo();
        result.tag.parseJson(json);
        // Missing keys read as 0, because optLong and optInt default to zero.
        result.lastTime = json.optLong("lastTime");
        json.optInt("levelStatus");
        result.tagExpCur = json.optInt("tagExpCur");
        return result;
    }

    public HeadIcon user;
    public long lastTime;
    // 称号当前经验值  tagExpCur
    public long tagExpCur;
    public TagInfo tag;
}
