/*
 * Turns one JSON object from a welfare list into a WelfareInfo. A null object gives null, and any
 * other object gives a new instance.
 */
package app.syvifen.model;

import org.json.JSONObject;

public class WelfareInfo {

    public static WelfareInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        WelfareInfo result = new WelfareInfo();
        json.optString("wUrl");
        json.optString("wName");
        json.optInt("wType");
        json.optString("wColorStart");
        json.optString("wColorStart");
        json.optString("wColorEnd");
        json.optString("wBoderColor");
        return result;
    }
}
