/*
 * Keeps a configured service running by starting it and holding a binding that restarts and
 * rebinds it whenever the connection drops. initialize must be called first; until then,
 * startAndBind and startServiceSafely return without doing anything. Live bindings are tracked per
 * service class, so a class that is already connected is only restarted, not bound again.
 */
package app.welroria;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.joyme.welroria.AbstractWelroRiaService;

import app.log2.CommonStrings;

import java.util.HashMap;
import java.util.Map;

public final class WelroRiaManager {

    public static final Map<Class<? extends Service>, ServiceConnection> connections = new HashMap<>();


    public static boolean initialized = false;


    public static Class<? extends AbstractWelroRiaService> serviceClass;


    public static Context appContext;


    /**
     * The default interval is 20 minutes, 1,200,000 ms; initialize can override it.
     */
    public static int intervalMillis = 20 * 60 * 1000;


    public static void initialize(@NonNull Context context, @NonNull Class<? extends AbstractWelroRiaService> cls, @Nullable Integer millis) {
        CommonStrings.log("b.j.a.a", "___initialize");

        initialized = true;
        appContext = context;
        serviceClass = cls;
        if (millis != null) {
            intervalMillis = millis;
        }
    }


    public static void startAndBind(@NonNull Class<? extends Service> cls) {
        CommonStrings.log("b.j.a.a", "___startServiceMayBind");

        if (!initialized) return;

        final Intent intent = new Intent(appContext, cls);
        startServiceSafely(intent);

        // An entry appears only after onServiceConnected runs, so a call made while a bind is
        // still pending binds once more.
        final ServiceConnection connected = connections.get(cls);
        if (connected != null) return;

        appContext.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                String message = cls.getSimpleName() + "___onServiceConnected";

                connections.put(cls, this);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                String message = cls.getSimpleName() + "___onServiceDisconnected";

                // Drops the stale entry, then restarts the service and rebinds with this same
                // connection object, which re-adds itself on reconnect.
                connections.remove(cls);
                if (!initialized) return;

                startServiceSafely(intent);
                appContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void onBindingDied(ComponentName name) {
                String message = cls.getSimpleName() + "___onBindingDied";

                // A dead binding gets the same restart-and-rebind handling as a disconnect.
                onServiceDisconnected(name);
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public static void startServiceSafely(Intent intent) {
        if (!initialized) return;

        try {
            if (intent == null) return;
            appContext.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getIntervalMillis() {
        // Enforces a 15-minute floor: 60,000 returns 900,000, while the 20-minute default passes
        // through as 1,200,000.
        return Math.max(intervalMillis, 15 * 60 * 1000);
    }
}
