/*
 * Adds required bubble width, height and corner radius to the optional shadow settings; getInt
 * throws JSONException when any of the three is missing.
 */
package app.frame.animation;

import org.json.JSONException;
import org.json.JSONObject;

public class BubbleConfig extends ShadowConfig {
    public int width;
    public int height;
    public int cornerRadius;

    public BubbleConfig(JSONObject json) throws JSONException {
        super(json);
        width = json.getInt("width");
        height = json.getInt("height");
        cornerRadius = json.getInt("cornerRadius");
    }
}
