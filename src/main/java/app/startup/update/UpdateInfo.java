/*
 * Maps the "res" JSON object of a CMS reply to a plain data holder, and prints its fields for
 * logging. optString gives "" and optInt gives 0 for missing keys, so every field is set even when
 * the JSON is sparse.
 */
package app.startup.update;

import app.log2.CommonStrings;

import org.json.JSONObject;

public class UpdateInfo {
    public String imageUrl;
    public String title;
    public String desc;
    public String btnText;
    public String btnBgColor;
    public boolean cancelable;
    public int jumpType;
    public String linkUrl;
    public String showInterval;
    public String taskId;

    /**
     * Returns null only for null input; otherwise it returns a filled object.
     */
    public static UpdateInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        UpdateInfo info = new UpdateInfo();
        info.taskId = json.optString("task_id");
        info.imageUrl = json.optString("img");
        info.title = json.optString("title");
        info.desc = json.optString("desc");
        // The server keys are "bnt_desc" and "bnt_color", spelled as shown, not "btn_".
        info.btnText = json.optString("bnt_desc");
        info.btnBgColor = json.optString("bnt_color");
        info.linkUrl = json.optString("url");
        info.showInterval = json.optString("interval");
        info.jumpType = json.optInt("url_type");
        // Any non-zero is_close makes the dialog cancelable; a missing key reads as 0, which gives
        // false.
        info.cancelable = json.optInt("is_close") != 0;
        return info;
    }

    @Override
    public String toString() {
        // Each appendCharStr call adds a field value, its closing quote and the next label, so the
        // calls must stay in this order to keep the labels aligned.
        StringBuilder sb = CommonStrings.newBuilder("UpdateInfo{imageUrl='");
        CommonStrings.appendCharStr(sb, imageUrl, '\'', ", title='");
        CommonStrings.appendCharStr(sb, title, '\'', ", desc='");
        CommonStrings.appendCharStr(sb, desc, '\'', ", btnText='");
        CommonStrings.appendCharStr(sb, btnText, '\'', ", btnBgColor='");
        CommonStrings.appendCharStr(sb, btnBgColor, '\'', ", cancelable=");
        sb.append(cancelable);
        sb.append(", jumpType=");
        sb.append(jumpType);
        sb.append(", linkUrl='");
        CommonStrings.appendCharStr(sb, linkUrl, '\'', ", showInterval='");
        CommonStrings.appendCharStr(sb, showInterval, '\'', ", taskId='");
        // The last helper closes taskId with a quote and the whole string with a brace.
        return CommonStrings.appendStrTwoChars(sb, taskId, '\'', '}');
    }
}
