package app.core.update;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the package installer with the given intent; posted to the main thread when the install
 * is requested from another thread.
 */
public class ApkInstallRunnable implements Runnable {
    public Activity activity;
    public Intent intent;

    public ApkInstallRunnable(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void run() {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
