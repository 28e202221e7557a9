/*
 * Holds one of the user's fan tags. It adds avatar, tag and daily experience counters and a chosen
 * flag to the TagInfo display fields. toJson and fromJson write and read the same key names, with
 * every tag field at the top level next to "user_info".
 */
package app.syvifen.model;

import android.text.TextUtils;

import com.torrovex.video.chat.recycler.HeadIcon;

import org.json.JSONObject;

public class FanTag extends TagInfo {
    public HeadIcon user;
    // 称号当前经验值
    public long tagExpCur;
    // 称号经验上限
    public long tagExpMax;
    // 今日掉称号经验值
    public int dayExpDown;
    // 今日当前经验值
    public long dayExpCur;
    // 今日经验上限
    public long dayExpMax;
    // 1 选中
    public int chosen;

    /**
     * Never returns null. A null tag, or any exception while building the JSON, gives an empty
     * string.
     */
    public static String toJson(FanTag in) {
        if (in == null) {
            return "";
        }
        String res = null;
        try {
            JSONObject json = new JSONObject();
            // JSONObject.put with a null value removes the key. So, for example, a null url leaves
            // "tagUrl" out of the output, and fromJson then reads it back as an empty string.
            json.put("user_info", HeadIcon.toJson(in.user));
            json.put("tagUid", in.uid);
            json.put("tagUrl", in.url);
            json.put("tagTxt", in.text);
            json.put("tagLevel", in.level);
            json.put("tagColorStart", in.colorStart);
            json.put("tagColorEnd", in.colorEnd);
            json.put("tagBoderColor", in.borderColor);
            json.put("tagExpMax", in.tagExpMax);
            json.put("tagExpCur", in.tagExpCur);
            json.put("dayExpMax", in.dayExpMax);
            json.put("dayExpCur", in.dayExpCur);
            json.put("dayExpDown", in.dayExpDown);
            json.put("chosen", in.chosen);
            res = json.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // res is still null here only when the try block threw before toString ran.
        if (TextUtils.isEmpty(res)) {
            res = "";
        }

        return res;
    }

    public static FanTag fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FanTag result = new FanTag();
        result.user = HeadIcon.fromJson(json.optJSONObject("user_info"));
        // The inherited tag fields are read from this same object, not from a nested one. A
        // missing "tagBoderColor" becomes "-1".
        result.parseJson(json);
        result.tagExpMax = json.optLong("tagExpMax");
        result.tagExpCur = json.optLong("tagExpCur");
        result.dayExpMax = json.optLong("dayExpMax");
        result.dayExpCur = json.optLong("dayExpCur");
        result.dayExpDown = json.optInt("dayExpDown");
        result.chosen = json.optInt("chosen");
        return result;
    }

    /**
     * Only exactly 1 counts as chosen. A missing "chosen" key reads as 0 and so is not chosen.
     */
    public boolean isChosen() {
        return chosen == 1;
    }
}
