/*
 * Carries options for a check-in reward layout: the task pair, whether a close button shows, and
 * int-keyed labels, with kind fixed at 8 and the other base values at 0.
 */
package app.checkin;

import android.util.SparseArray;

import app.checkin.legacy.CheckInPair;

public class CheckInRewardParams extends RewardLayoutBase {

    public CheckInPair taskInfo;
    public boolean showCloseButton;
    public SparseArray<String> labels;

    public CheckInRewardParams(boolean showCloseButton, CheckInPair taskInfo, SparseArray<String> labels) {
        super(8, 0, 0, 0, 0);
        this.showCloseButton = showCloseButton;
        this.taskInfo = taskInfo;
        this.labels = labels;
    }
}
