// Stand-in for the keep-alive SDK's watchdog service (com.joyme.welroria); the SDK is not served.
package com.joyme.welroria;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The SDK's watchdog: the app's tick and error handlers are typed against it. The stand-in runs
 * no timer of its own.
 */
public class WatchDogService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
