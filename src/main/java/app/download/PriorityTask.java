/*
 * Runnable ordered by priority for DownloadManager's queues: compareTo ranks a larger priority
 * first, so higher values run sooner.
 */
package app.download;

import androidx.annotation.NonNull;

public abstract class PriorityTask implements Runnable, Comparable {
    public int priority = 0;

    public PriorityTask(int p) {
        this.priority = p;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        PriorityTask other = (PriorityTask) o;
        return priority == other.priority ? 0 : priority < other.priority ? 1 : -1;
    }
}
