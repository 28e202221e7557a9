/*
 * Base for startup work split into two phases: a cold-boot init and an init after user
 * authorization. execute reads the mask bits and runs each requested phase at most once per task
 * instance, using the two done flags as guards.
 */
package app.startup.task;

import android.os.SystemClock;

public abstract class BaseTask {

    public static final int TASK_THREAD_MODE_RUN_IMMEDIATELY = 2;

    public static final int TASK_TYPE_RUN_IMMEDIATELY = 1;
    public static final int TASK_TYPE_RUN_LATER = 1 << 1;

    public boolean coldBootDone;                         //初始化完成
    public boolean authorizeDone;              //用户授权后初始化完成
    /**
     * AppStartUpManager reads this field: this value runs the task on the caller's thread, and any
     * other value sends it to the thread pool.
     */
    public int threadMode = TASK_THREAD_MODE_RUN_IMMEDIATELY;


    /**
     * @param processId 进程代号
     * @param taskType  TASK_TYPE_RUN_IMMEDIATELY | TASK_TYPE_RUN_LATER
     * @return always true
     */
    public boolean execute(String processId, int taskType) {
        long start = SystemClock.uptimeMillis();
        // With mask 1 only the cold-boot phase runs, with mask 2 only the authorization phase, and
        // with mask 3 both, cold boot first. Mask 0 runs neither.
        boolean runImmediately = (taskType & TASK_TYPE_RUN_IMMEDIATELY) != 0;
        boolean runLater = (taskType & TASK_TYPE_RUN_LATER) != 0;

        if (runImmediately && !coldBootDone) {
            String msg = new StringBuilder().append("task: ").append(getName()).append(", process : ").append(processId).append(", mask : ").append(taskType).append(" initAfterColdBoot.").toString();
            initAfterColdBoot();
            // The flag is set only after the hook returns. If initAfterColdBoot throws, the flag
            // stays false and a later execute retries the phase.
            coldBootDone = true;
        }

        if (runLater && !authorizeDone) {
            String msg = new StringBuilder().append("task: ").append(getName()).append(", process : ").append(processId).append(", mask : ").append(taskType).append(" initAfterUserAuthorize.").toString();
            initAfterUserAuthorize();
            authorizeDone = true;
        }
        long end = SystemClock.uptimeMillis();
        new StringBuilder().append("[").append(processId).append("] ").append(getName()).append(" process task cost ").append(end - start).append("ms.").toString();
        return true;
    }

    public abstract String getName();

    public abstract void initAfterColdBoot();

    public abstract void initAfterUserAuthorize();
}
