/*
 * Shared base for the skin helpers. It resolves resource names in the application's package and
 * parses hex color strings.
 */
package app.skin.view;

import android.content.res.Resources;

import app.context.AppState;

public abstract class SkinViewHelper {

    /**
     * Returns 0 when the name is unknown or the lookup throws. Callers test the result with > 0.
     */
    public int getResourceId(String name, String defType) {
        int resId = 0;
        try {
            Resources res = AppState.application.getResources();
            resId = res.getIdentifier(name, defType, AppState.application.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    public static int parseColor(String value) {
        int color = 0;
        try {
            // A leading # is optional. Six hex digits get full alpha, so "#FF0000" becomes
            // 0xFFFF0000, while eight digits keep their own alpha. Null, empty or invalid input
            // returns 0.
            if (value.charAt(0) == '#') {
                value = value.substring(1);
            }
            color = (int) Long.parseLong(value, 16);
            if (value.length() == 6) {
                color |= 0xFF000000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }
}
