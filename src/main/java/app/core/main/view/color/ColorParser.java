package app.core.main.view.color;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * Parses colour strings such as "#FF0000", falling back to a default for empty or unparsable
 * text.
 */
public class ColorParser {
    public static int parse(String color, int defaultColor) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }
}
