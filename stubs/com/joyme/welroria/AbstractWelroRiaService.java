// Stand-in for the keep-alive SDK's base service (com.joyme.welroria); the SDK is not served.
package com.joyme.welroria;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Base of the app's keep-alive service. The lifecycle calls are handed to the subclass under the
 * SDK's names: a = bind, b(Intent, int, int) = whether to stop, d = start work, f = stop work,
 * b(Intent) = service killed.
 */
public abstract class AbstractWelroRiaService extends Service {

    public abstract IBinder a(Intent intent, Void unused);

    public abstract Boolean b(Intent intent, int flags, int startId);

    public abstract void d(Intent intent, int flags, int startId);

    public abstract void f(Intent intent, int flags, int startId);

    public abstract void b(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return a(intent, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(b(intent, flags, startId))) {
            f(intent, flags, startId);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        d(intent, flags, startId);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        b((Intent) null);
        super.onDestroy();
    }
}
