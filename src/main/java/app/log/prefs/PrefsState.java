/*
 * Holds one shared SharedPreferences reference and a timestamp as static fields.
 */
package app.log.prefs;

import android.content.SharedPreferences;

public class PrefsState {
	public static long lastTime;
	public static SharedPreferences preferences = null;

}
