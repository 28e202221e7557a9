/*
 * Provides the ScheduledExecutorService that queues and the tracker use. Each get creates one
 * backed by a single thread.
 */
package app.kit.metrics;

import dagger.internal.Preconditions;

import dagger.internal.Factory;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ScheduledExecutorFactory implements Factory {
    public static final ScheduledExecutorFactory INSTANCE = new ScheduledExecutorFactory();

    @Override
    public final Object get() {
        // With a single thread, tasks on this executor run one at a time, in submission order for
        // immediate tasks.
        final ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        Preconditions.checkNotNull(service, "Cannot return null from a non-@Nullable @Provides method");
        return service;
    }
}
