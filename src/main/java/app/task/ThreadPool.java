/*
 * Provides two shared executors and a helper that starts a standalone PriorityThread. Both
 * executors are PoolExecutor instances with fixed-size pools over unbounded queues, so extra tasks
 * wait in the queue instead of being rejected; their threads come from a NamedThreadFactory with
 * prefix bgp. cachedExecutor's field initializer runs before the static block, so it takes pool
 * number 1 and backgroundExecutor takes pool number 2.
 */
package app.task;

import androidx.annotation.NonNull;

import app.util.PriorityThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    public static ExecutorService backgroundExecutor;
    public static ExecutorService cachedExecutor
            = new PoolExecutor(4, 4, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    public static void startNamedThread(final Runnable command, @NonNull String name, int priority){
        if(command != null){
            PriorityThread t = new PriorityThread(command, name);
            // withPriority accepts only THREAD_PRIORITY_DEFAULT or THREAD_PRIORITY_BACKGROUND; any
            // other value leaves the thread at background.
            t.withPriority(priority);
            t.start();
        }
    }

    public static void execute2(final Runnable command){
        if(command != null) cachedExecutor.execute(command);
    }

    static {
        int cpuNumbers = Runtime.getRuntime().availableProcessors();
        // Clamps the core count to 2..4: one CPU gives 2, three give 3, eight give 4.
        int corePoolSize = Math.min(cpuNumbers < 2 ? 2 : cpuNumbers, 4);
        backgroundExecutor = new PoolExecutor(corePoolSize,corePoolSize,0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
    }

    public static class PoolExecutor extends ThreadPoolExecutor {

        public PoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue,new NamedThreadFactory("bgp"));
            new ConcurrentHashMap<>();
        }

        @Override
        public void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
        }

        @Override
        public void execute(Runnable command) {
            super.execute(command);
        }

        @Override
        public void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
        }

        public final void addTask(Marker2 marker) {}
    }

    public interface Marker2{
    }
}
