// Stand-in for the boot library's start-up hook (outside code, not served).
package app.core.boot.init;

import android.content.Context;

/** Keeps the application context the start-up gave it; the library's own work is not here. */
public class StartupHelper {
    public static Context context;

    public static void init(Context context) {
        StartupHelper.context = context.getApplicationContext();
    }
}
