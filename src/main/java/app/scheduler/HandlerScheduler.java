/*
 * Process-wide registry of Handlers keyed by int, through which tasks are posted. DelayedTask and
 * the upload and sensor code queue work by key only. Every post therefore depends on a handler
 * having been put into the handlers array under that key.
 */
package app.scheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class HandlerScheduler {
    public static volatile HandlerScheduler instance;

    public Map<Long, Integer> counts;
    public SparseArray<Handler> handlers;
    public Handler mainHandler;
    public HandlerThread workerThread;
    public HandlerThread ioThread;
    public HandlerThread netThread;
    public HandlerThread uploadThread;
    public Handler workerHandler;
    public Handler ioHandler;
    public Handler netHandler;
    public Handler uploadHandler;

    public HandlerScheduler() {
        this.counts = new HashMap<>();
        this.handlers = new SparseArray<>();
        this.mainHandler = null;
        this.workerThread = null;
        this.ioThread = null;
        this.netThread = null;
        this.uploadThread = null;
        this.workerHandler = null;
        this.ioHandler = null;
        this.netHandler = null;
        this.uploadHandler = null;
    }

    /**
     * Double-checked locking; instance is volatile, so other threads see the fully built object.
     */
    public static HandlerScheduler getInstance() {
        if (instance == null) {
            synchronized (HandlerScheduler.class) {
                if (instance == null) {
                    instance = new HandlerScheduler();
                }
            }
        }
        return instance;
    }

    /**
     * Unknown keys drop the task without an error. removeCallbacks only matches this same Runnable
     * instance, so reposting a shared task such as a poll replaces its pending run instead of
     * queuing a second one. With atFront the delay is ignored.
     */
    public void postTask(Runnable task,int handlerKey,boolean atFront,long delayMillis,boolean removeExisting)
    {
        Handler target = this.handlers.get(handlerKey);
        if (target == null) {
            return;
        }
        if (removeExisting) {
            target.removeCallbacks(task);
        }
        if (atFront) {
            target.postAtFrontOfQueue(task);
        } else {
            target.postDelayed(task, delayMillis);
        }

    }

    public void postDelayedTask(Runnable task, int handlerKey, long delayMillis, boolean withDedup) {
        postTask(task,handlerKey,false,delayMillis,withDedup);
    }


}
