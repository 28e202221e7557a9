package app.lifecycle;

import com.app.BloodEyeApplication;

/**
 * Whether the app is on screen, for reports: 1 while one of its activities is resumed, else 0.
 */
public class AppVisibility {

    public static int getInAppState() {
        BloodEyeApplication app = BloodEyeApplication.instance;
        return app != null && app.countActivitiesInState(2) > 0 ? 1 : 0;
    }
}
