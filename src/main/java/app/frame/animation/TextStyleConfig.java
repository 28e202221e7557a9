/*
 * Adds a text color, an alignment and a nameStyle value to the shadow settings; all are optional,
 * and alignment and nameStyle default to zero.
 */
package app.frame.animation;

import org.json.JSONException;
import org.json.JSONObject;

public class TextStyleConfig extends ShadowConfig {
    public String color;
    public int alignment;
    public int nameStyle;

    public TextStyleConfig(JSONObject json) throws JSONException {
        super(json);
        alignment = json.optInt("alignment");
        color = json.optString("color");
        nameStyle = json.optInt("nameStyle", 0);
    }
}
