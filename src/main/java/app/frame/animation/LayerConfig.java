/*
 * Reads one image layer's placement from JSON: rotation, alpha, position, size and scale. All
 * seven keys are required numbers, read as double and narrowed to float, and getDouble throws
 * JSONException when one is missing.
 */
package app.frame.animation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerConfig {
    public float rotate;
    public float alpha;
    public float x;
    public float y;
    public float height;
    public float width;
    public float scale;

    public LayerConfig(JSONObject json) throws JSONException {
        rotate = (float) json.getDouble("rotate");
        alpha = (float) json.getDouble("alpha");
        x = (float) json.getDouble("x");
        y = (float) json.getDouble("y");
        height = (float) json.getDouble("height");
        width = (float) json.getDouble("width");
        scale = (float) json.getDouble("scale");
    }

    /**
     * Builds one layer per array element, keeping order; a null array gives null, an empty one
     * gives an empty array, and an element that is not an object throws JSONException.
     */
    public static LayerConfig[] parseArray(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }
        LayerConfig[] layers = new LayerConfig[array.length()];
        for (int index = 0; index < array.length(); index++) {
            JSONObject layer = array.getJSONObject(index);
            layers[index] = new LayerConfig(layer);
        }
        return layers;
    }
}
