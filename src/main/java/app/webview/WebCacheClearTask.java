/*
 * Deletes every directory whose path contains "Service Worker" under the app's data directory. On
 * Android N and later that directory comes from getDataDir; before that it is derived from the
 * files directory.
 */
package app.webview;

import android.content.Context;
import android.os.Build;

import app.context.AppState;
import app.hostcheck.HostMappingCache;

import java.io.File;

public final class WebCacheClearTask implements Runnable {

    @Override
    public void run() {
        try {
            Context context;
            // The flag is saved as 1 before any work and reset to 0 only if an exception is
            // thrown; a null context leaves it at 1 with nothing deleted.
            HostMappingCache.INSTANCE.saveClearWebviewFlag(1);
            context = AppState.context;
            if (null != context) {
                File dataDir = null;
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= Build.VERSION_CODES.N) {
                    dataDir = context.getDataDir();
                } else {
                    dataDir = WebViewUtils.getDataDir(context);
                }
                WebViewUtils.clearServiceWorkers(dataDir);
            }
        } catch (Exception e) {
            HostMappingCache.INSTANCE.saveClearWebviewFlag(0);
            AppState.recordLog("CMWebView_Clear:exception =" + e.getMessage());
        }
    }
}
