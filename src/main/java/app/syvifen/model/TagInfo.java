/*
 * Carries the display data of a fan tag: id, image url, text, level, and gradient and border
 * colors kept as strings. parseJson fills it from flat JSON keys. toContent copies it into the
 * messaging layer's BaseContent.UserTag. parseColorOr turns the stored color strings into Android
 * color ints, with a fallback.
 */
package app.syvifen.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.live.immsgmodel.BaseContent;

import org.json.JSONObject;

public class TagInfo {
    public String uid;
    public String url;
    public String text;
    public int level;
    public String colorStart;
    public String colorEnd;
    public String borderColor;

    public TagInfo()
    {
    }

    /**
     * Copies field by field into a new UserTag, so the String references are shared and not
     * duplicated.
     */
    public BaseContent.UserTag toContent() {
        BaseContent.UserTag out = new BaseContent.UserTag();
        out.uid = uid;
        out.url = url;
        out.text = text;
        out.level = level;
        out.colorStart = colorStart;
        out.colorEnd = colorEnd;
        out.borderColor = borderColor;
        return out;
    }

    public String getColorEnd() {
        return colorEnd;
    }

    public String getColorStart() {
        return colorStart;
    }

    /**
     * An empty string or "-1" returns defColor directly. Any other text goes to Color.parseColor,
     * and a value it rejects, such as "notacolor", also falls back to defColor.
     */
    public static int parseColorOr(String raw, int defColor) {
        if (TextUtils.isEmpty(raw) || TextUtils.equals("-1", raw)) {
            return defColor;
        }
        int color;
        try {
            color = Color.parseColor(raw);
        } catch (Exception e) {
            color = defColor;
            e.printStackTrace();
        }
        return color;
    }

    public void setColorEnd(String colorEnd) {
        this.colorEnd = colorEnd;
    }

    public void setColorStart(String colorStart) {
        this.colorStart = colorStart;
    }

    public void parseJson(JSONObject json)
    {
        if (json == null) {
            return;
        }
        // optString yields "" for a missing key, so these fields are never null after parsing.
        uid = json.optString("tagUid");
        url = json.optString("tagUrl");
        text = json.optString("tagTxt");
        level = json.optInt("tagLevel");
        colorStart = json.optString("tagColorStart");
        colorEnd = json.optString("tagColorEnd");
        // A missing border color defaults to "-1", which parseColorOr treats as no color.
        borderColor = json.optString("tagBoderColor", "-1");
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }
}
