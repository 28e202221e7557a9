/*
 * Reads optional shadow and border styling from JSON: missing keys fall back to the optString and
 * optInt defaults instead of raising JSONException, so subclasses may add required keys of their
 * own on top.
 */
package app.frame.animation;

import org.json.JSONException;
import org.json.JSONObject;

public class ShadowConfig {
    public String shadowColor;
    public String borderColor;
    public int shadowX;
    public int shadowY;
    public int shadowBlur;
    public int borderWidth;

    public ShadowConfig(JSONObject json) throws JSONException {
        shadowColor = json.optString("shadowColor");
        borderColor = json.optString("borderColor");
        shadowX = json.optInt("shadowX");
        shadowY = json.optInt("shadowY");
        shadowBlur = json.optInt("shadowBlur");
        borderWidth = json.optInt("borderWidth");
    }
}
