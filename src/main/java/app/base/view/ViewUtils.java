package app.base.view;

import android.view.View;

/**
 * View helpers for the login screens (LoginEntryIndicator).
 */
public class ViewUtils {
    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
