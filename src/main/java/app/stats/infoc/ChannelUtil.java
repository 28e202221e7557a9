/*
 * Resolves the app's distribution channel from the APP_CHANNEL manifest metadata and caches it in
 * a volatile static. It falls back to 200001 when there is no application context, no metadata or
 * no such package.
 */
package app.stats.infoc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import app.context.AppState;

public class ChannelUtil {
    public static volatile String channel;

    public static String getChannel() {
        // Double-checked locking: once a value is cached, the fast path skips the lock, and the
        // second null test stops two threads from both querying the package manager.
        if (channel != null) {
            return channel;
        }
        synchronized (ChannelUtil.class) {
            if (channel == null) {
                String result = "200001";
                Context context = AppState.application;
                if (context != null) {
                    try {
                        PackageManager packageManager = context.getPackageManager();
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 128);
                        Bundle bundle = applicationInfo != null ? applicationInfo.metaData : null;
                        if (bundle != null) {
                            int i = bundle.getInt("APP_CHANNEL");
                            // getInt gives 0 for a missing or string-typed entry, so the string
                            // form is tried next; if that is absent too, result becomes null and
                            // the lookup repeats on the next call.
                            if (i == 0) {
                                result = bundle.getString("APP_CHANNEL");
                            } else {
                                result = String.valueOf(i);
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        String str = "error " + e.getMessage();
                    }
                }
                channel = result;
            }
        }
        return channel;
    }
}
