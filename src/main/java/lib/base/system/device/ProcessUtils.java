package lib.base.system.device;

import app.context.AppState;

/**
 * Process helpers.
 */
public class ProcessUtils {
    /**
     * The main process is named after the application's process name from the manifest (the
     * package name unless the manifest sets another); null before the Application is set.
     */
    public static String getMainProcessName() {
        if (AppState.application == null) {
            return null;
        }
        String processName = AppState.application.getApplicationInfo().processName;
        return processName != null ? processName : AppState.application.getPackageName();
    }
}
