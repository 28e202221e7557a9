/*
 * Base for runnables that either run at once on the caller's thread or are queued on a handler
 * chosen by key. The queuing options are fixed when the task is constructed.
 */
package app.scheduler;

public abstract class DelayedTask<T> implements Runnable {
    public int handlerKey;
    public boolean useHandler;
    public boolean atFront;
    public long delayMillis;
    public boolean removeExisting;
    public T result;

    /**
     * Queues at the back with no delay and without removing earlier posts of this task.
     */
    public DelayedTask(boolean useHandler, int handlerKey) {
        this.handlerKey = -1;
        this.useHandler = false;
        this.atFront = false;
        this.delayMillis = 0;
        this.removeExisting = false;
        this.result = null;
        this.useHandler = useHandler;
        this.handlerKey = handlerKey;
        this.atFront = false;
        this.delayMillis = 0;
        this.removeExisting = false;
    }

    public DelayedTask(boolean useHandler, int handlerKey, boolean atFront, long delayMillis, boolean removeExisting) {
        this.handlerKey = -1;
        this.useHandler = false;
        this.atFront = false;
        this.delayMillis = 0;
        this.removeExisting = false;
        this.result = null;
        this.useHandler = useHandler;
        this.handlerKey = handlerKey;
        this.atFront = atFront;
        this.delayMillis = delayMillis;
        this.removeExisting = removeExisting;
    }

    /**
     * When useHandler is false, the task runs synchronously here. Otherwise HandlerScheduler drops
     * it silently if no handler is registered under handlerKey.
     */
    public final void post() {
        if (this.useHandler) {
            HandlerScheduler.getInstance().postTask(this, this.handlerKey, this.atFront, this.delayMillis, this.removeExisting);
        } else {
            run();
        }
    }
}
