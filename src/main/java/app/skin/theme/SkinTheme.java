/*
 * Model for one skin theme, plus its parser. parseJson reads the data object of a response into
 * status, timestamp, name, image host and two key/value lists: colors as strings and text sizes as
 * doubles. Any parse failure yields null rather than a partial theme, so callers must handle null.
 * View helpers find entries in the lists by key.
 */
package app.skin.theme;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkinTheme {
    public int status;

    /**
     * Appended as the t query value of skin image URLs, so a new timestamp produces new URLs.
     */
    public long timestamp;

    public String themeName;

    //图片host
    public String imgHostName;

    //颜色配置
    public List<SkinEntry> colors;

    //文字大小(单位是sp)
    public List<SkinEntry> textSizes;

    /**
     * value holds a String for colors and a Double for text sizes. Consumers call toString on it
     * before parsing.
     */
    public static class SkinEntry {
        public SkinEntry(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        public String key;
        public Object value;
    }

    public static SkinTheme parseJson(String content) {
        // Null or empty content returns null without any parsing.
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);

            SkinTheme skinTheme = new SkinTheme();
            skinTheme.colors = new ArrayList<>();
            skinTheme.textSizes = new ArrayList<>();
            // getJSONObject throws when data is missing, and the catch turns that into null. The
            // fields inside use opt getters, so absent fields default to 0 or an empty string.
            JSONObject dataObj = jsonObject.getJSONObject("data");

            skinTheme.status = dataObj.optInt("status");
            skinTheme.timestamp = dataObj.optLong("timestamp", 0);
            skinTheme.themeName = dataObj.optString("theme_name");
            skinTheme.imgHostName = dataObj.optString("img_host_name");
            JSONArray colorsJsonArr = dataObj.optJSONArray("colors");
            if (colorsJsonArr != null) {
                if (colorsJsonArr.length() > 0) {
                    for (int i = 0; i < colorsJsonArr.length(); i++) {
                        // Each entry needs a Key and a Value. A single malformed entry throws and
                        // discards the whole theme.
                        JSONObject go = colorsJsonArr.getJSONObject(i);
                        String key = go.getString("Key");
                        String stringColor = go.getString("Value");
                        skinTheme.colors.add(new SkinEntry(key, stringColor));
                    }
                }
            }
            JSONArray textSizeJsonArr = dataObj.optJSONArray("textsize");
            if (textSizeJsonArr != null) {
                if (textSizeJsonArr.length() > 0) {
                    for (int i = 0; i < textSizeJsonArr.length(); i++) {
                        JSONObject txJsonObj = textSizeJsonArr.getJSONObject(i);
                        String key = txJsonObj.getString("Key");
                        // Value is read as a number, so a size of 14 is stored as 14.0.
                        double sizeString = txJsonObj.getDouble("Value");
                        skinTheme.textSizes.add(new SkinEntry(key, sizeString));
                    }
                }
            }

            return skinTheme;
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
            return null;
        }
    }
}
