/*
 * A thread that runs a given Runnable; interrupting it first cancels a CancellableTask's
 * operation, then interrupts the thread as usual.
 */
package com.dalsalio.TrustDefender.internal;

public final class TaskThread extends Thread {
    public final Runnable task;

    public TaskThread(Runnable runnable) {
        this.task = runnable;
    }

    @Override // java.lang.Thread
    public void interrupt() {
        Runnable runnable = this.task;
        if (runnable instanceof CancellableTask) {
            ((CancellableTask) runnable).operation.cancel();
        }
        super.interrupt();
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        this.task.run();
    }
}
