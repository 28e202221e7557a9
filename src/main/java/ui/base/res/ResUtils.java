package ui.base.res;

import app.context.AppState;

/**
 * Resource lookups against the application context, for views that have no context of their own
 * at hand.
 */
public class ResUtils {

    public static int getColor(int colorId) {
        return AppState.context.getResources().getColor(colorId);
    }
}
