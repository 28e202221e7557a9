/*
 * Creates threads for executors, naming them from a prefix, a pool number from the static
 * poolCounter and a per-factory thread number, so threads of separate factories stay
 * distinguishable.
 */
package app.task;

import app.log2.CommonStrings;
import app.util.PriorityThread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    public static final AtomicInteger poolCounter = new AtomicInteger(1);
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    public final ThreadGroup group;
    public final String namePrefix;


    public NamedThreadFactory(String namePrefix) {
        SecurityManager s = System.getSecurityManager();
        this.group = null != s ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = CommonStrings.concatBuilder(namePrefix, "-p").append(poolCounter.getAndIncrement()).append("-t-").toString();
    }

    @Override
    public Thread newThread(Runnable r) {
        // Stack size 0 lets the VM choose. Daemon status and priority are inherited from the
        // calling thread, so both are reset below; PriorityThread still applies its own background
        // process priority when run starts.
        PriorityThread t = new PriorityThread(this.group, r, namePrefix + threadCounter.getAndIncrement(), 0);

        if (t.isDaemon()) {
            t.setDaemon(false);
        }

        if (t.getPriority() != Thread.NORM_PRIORITY) {
            t.setPriority(Thread.NORM_PRIORITY);
        }

        return t;
    }
}
