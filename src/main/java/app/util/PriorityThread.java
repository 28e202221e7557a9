/*
 * Thread that carries an Android process thread priority, background by default, and applies it to
 * itself when run starts. withPriority must be called before start. It accepts only
 * THREAD_PRIORITY_DEFAULT or THREAD_PRIORITY_BACKGROUND, ignores other values, and returns this
 * for chaining.
 */
package app.util;

import android.os.Process;

import app.log2.CommonStrings;

public class PriorityThread extends Thread {
    public int priority = Process.THREAD_PRIORITY_BACKGROUND;

    public PriorityThread(Runnable target, String name) {
        super(target, name);
    }

    public PriorityThread(ThreadGroup group,Runnable target, String name,long stackSize) {
        super(group,target, name, stackSize);
    }

    public PriorityThread(String threadName) {
        super(threadName);
    }

    public Thread withPriority(int priority){
        switch (priority){
            case Process.THREAD_PRIORITY_DEFAULT:
            case Process.THREAD_PRIORITY_BACKGROUND:
                this.priority = priority;
                break;
            default:
        }
        return this;
    }

    @Override
    public void run() {
        String info = CommonStrings.newBuilder("run: thread = ").append(this.getName())
                        .append(", mThreadPriority = ").append(priority).toString();
        // Process.setThreadPriority without a thread id changes the calling thread, which here is
        // this thread; the default priority needs no call.
        if (priority != Process.THREAD_PRIORITY_DEFAULT){
            Process.setThreadPriority(priority);
        }
        super.run();
    }
}
