/*
 * Reward layout entry that also holds a list of child entries, storing the given list reference
 * rather than a copy.
 */
package app.checkin;

import java.util.ArrayList;

public class TaskGroup extends RewardLayoutBase {
    public ArrayList<RewardLayoutBase> tasks;

    public TaskGroup(int kind, int flags, int taskId, int donePercent, int duration, ArrayList<RewardLayoutBase> taskArr) {
        super(kind, flags, taskId, donePercent, duration);
        tasks = taskArr;
    }

}
