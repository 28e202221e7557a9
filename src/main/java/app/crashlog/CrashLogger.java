/*
 * Puts Firebase Crashlytics behind a shared flag. setCrashEnabled initializes Firebase and turns
 * collection on or off. logUserId tags reports with the user id only while the flag is set.
 */
package app.crashlog;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.context.AppState;

import java.util.concurrent.atomic.AtomicBoolean;

public class CrashLogger {

    public static AtomicBoolean crashEnabled = new AtomicBoolean();

    public static void logUserId(String userId) {
        // The flag starts false, so no id is sent until setCrashEnabled(true) has run.
        if (!crashEnabled.get()) {
            return;
        }
        long time1 = System.currentTimeMillis();
        String logInfo = "setUserID"+
                ": uid: " + userId;
        FirebaseCrashlytics.getInstance().setUserId(userId);
        FirebaseCrashlytics.getInstance().setCustomKey("uid", userId);
        String durationInfo = "setUserID: " + (System.currentTimeMillis() - time1);
    }

    public static void setCrashEnabled(boolean enabled) {
        // This runs on every call, enabled or not, so the later FirebaseCrashlytics.getInstance
        // call finds an initialized app.
        FirebaseApp.initializeApp(AppState.getAppContext());
        crashEnabled.set(enabled);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
    }
}
