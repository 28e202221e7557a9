/*
 * Emoji or sticker record with JSON parsing. parseJson turns a string into a JSONObject and hands
 * it to fromJson, which copies the name and URL and fixes the type. Both return null for null or
 * empty input, and parseJson also returns null for malformed JSON.
 */
package app.emoji.model2;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EmojiItem {
    /**
     * Neither parser sets index, so it stays 0 for parsed items.
     */
    public int index;

    public int type;   // 从服务端解析的贴纸为 2
    public String name;        // 表情名称
    public String url;        // 表情图片地址

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public static EmojiItem fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }

        EmojiItem item = new EmojiItem();
        // optString yields an empty string for a missing key, so name and url are not null on
        // items built here.
        item.name = json.optString("emoji_name");
        item.url = json.optString("emoji_url");
        item.type = 2;

        return item;
    }

    public static EmojiItem parseJson(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            JSONObject obj = new JSONObject(json);
            return EmojiItem.fromJson(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


}
