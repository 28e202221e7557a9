package com.dalsalio.TrustDefender.internal;

/**
 * A task of the profiler whose work can be stopped from outside (when its thread is interrupted).
 */
public class CancellableTask implements Runnable {
    public final Operation operation;

    /** Work that can be stopped. */
    public interface Operation extends Runnable {
        void cancel();
    }

    public CancellableTask(Operation operation) {
        this.operation = operation;
    }

    @Override
    public void run() {
        operation.run();
    }
}
