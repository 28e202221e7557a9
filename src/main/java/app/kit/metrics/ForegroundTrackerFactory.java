/*
 * Builds the ForegroundTracker on the shared scheduled executor and registers it for activity
 * lifecycle callbacks on the Application. Registration happens here, before the tracker is
 * returned, so every queue that later adds itself to flushers already receives stop events.
 */
package app.kit.metrics;

import android.app.Application;
import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;
import java.util.concurrent.ScheduledExecutorService;
import javax.inject.Provider;

public final class ForegroundTrackerFactory implements Factory {
    public final Provider<Context> contextProvider;
    public final Provider<ScheduledExecutorService> executorProvider;

    public ForegroundTrackerFactory(Provider<Context> contextProvider, Provider<ScheduledExecutorService> executorProvider) {
        this.contextProvider = contextProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        final Context context = this.contextProvider.get();
        final ScheduledExecutorService executor = this.executorProvider.get();

        ForegroundTracker tracker = new ForegroundTracker(executor);
        // The cast assumes the application context is the Application object. Registering there
        // makes the tracker hear about every activity in the process.
        final Context applicationContext = context.getApplicationContext();
        ((Application) applicationContext).registerActivityLifecycleCallbacks(tracker);
        Preconditions.checkNotNull(tracker, "Cannot return null from a non-@Nullable @Provides method");
        return tracker;
    }
}
