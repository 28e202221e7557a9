/*
 * Process-wide static holders for an application context and an initialization flag.
 */
package app.push;

import android.content.Context;

public class PushGlobals {
    public static Context context;
    public static boolean initialized;
}
