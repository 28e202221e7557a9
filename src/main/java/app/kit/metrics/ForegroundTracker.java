/*
 * Tracks activity lifecycle callbacks to remember the most recently started activity. When that
 * activity stops, it submits every registered BatchingQueue's flush task to its executor, so
 * queued events are sent without waiting for a timer or a full batch.
 */
package app.kit.metrics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public final class ForegroundTracker implements Application.ActivityLifecycleCallbacks {
    public final ScheduledExecutorService executor;
    /**
     * Filled by BatchingQueue.restorePending on the main thread and read in onActivityStopped on
     * the same thread. That shared thread is what keeps this plain list consistent.
     */
    public final List<BatchingQueue> flushers;
    /**
     * A weak reference, so a remembered activity can still be collected. It is null before any
     * start and after that activity is destroyed.
     */
    @Nullable public WeakReference<Activity> currentActivity;

    public ForegroundTracker(ScheduledExecutorService executor) {
        this.executor = executor;
        this.flushers = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Stopping an older activity after a newer one has started does not flush, because only
        // the last started activity matches.
        if (currentActivity != null && activity == currentActivity.get()) {
            for (BatchingQueue flusher : flushers) {
                executor.execute(flusher.flushTask);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Forget the activity only if it is the one remembered; destroying some other activity
        // leaves the field as it is.
        if (currentActivity != null && activity == currentActivity.get()) {
            currentActivity = null;
        }
    }
}
