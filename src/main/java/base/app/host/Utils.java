package base.app.host;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers for host pages.
 */
public class Utils {
    /**
     * Shows or hides the views under group when its page becomes visible or hidden to the user.
     * Views that are GONE stay GONE; a null group is ignored.
     */
    public static void applyVisibilityRecursive(ViewGroup group, int visibility) {
        if (group == null) {
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.setVisibility(visibility);
            if (child instanceof ViewGroup) {
                applyVisibilityRecursive((ViewGroup) child, visibility);
            }
        }
    }
}
