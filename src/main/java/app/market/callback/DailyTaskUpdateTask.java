/*
 * Rebuilds the daily consumer fragment from mission info on its handler. It stores the consumption
 * value, sets up the banner from the first banner item, and restarts the countdown. It then
 * rebuilds one DailyConsumerTaskView per gift in castList. The header lines and each task's
 * connecting line follow the isLimitOver state of the task below them, and the receive state is
 * refreshed at the end.
 */
package app.market.callback;

import android.text.TextUtils;
import android.view.View;

import app.market.model.BannerItem;
import app.market.model.DailyGift;
import app.activity.reward.DailyMissionInfoRequest;
import app.net.callback.ScreenUtils2;

import com.app.market.fragment.DailyConsumerFragment;
import com.app.market.view.DailyConsumerTaskView;

import java.util.List;

public class DailyTaskUpdateTask implements Runnable {
    public final DailyConsumerCallback holder;
    public final DailyMissionInfoRequest.DailyMissionInfo result;

    public DailyTaskUpdateTask(DailyConsumerCallback callback, DailyMissionInfoRequest.DailyMissionInfo result) {
        this.holder = callback;
        this.result = result;
    }

    @Override
    public void run() {
        // Returns when the fragment is no longer added, so views are not touched after it has been
        // detached.
        if (result == null || !holder.fragment.isAdded()) {
            return;
        }
        holder.fragment.castValue = result.value;
        holder.fragment.introduce = result.introduce;
        List<BannerItem> bannerItemList = result.bannerList;
        if (bannerItemList != null && bannerItemList.size() > 0) {
            BannerItem bannerItem = result.bannerList.get(0);
            if (bannerItem != null && !TextUtils.isEmpty(bannerItem.imageUrl)) {
                holder.fragment.bannerView.setVisibility(View.VISIBLE);
                holder.fragment.bannerView.loadImageWithURLWithFixedWidth(bannerItem.imageUrl, 0, ScreenUtils2.getScreenWidth());
                // Keeps the banner's target id on the view's tag so it can be looked up from the
                // view later.
                holder.fragment.bannerView.setTag(bannerItem.targetId);
            } else {
                holder.fragment.bannerView.setVisibility(View.GONE);
            }
        } else {
            holder.fragment.bannerView.setVisibility(View.GONE);
        }
        if (result.leftTimeShow) {
            holder.fragment.countdownView.setVisibility(View.VISIBLE);
        } else {
            holder.fragment.countdownView.setVisibility(View.GONE);
        }
        // The old countdown is cancelled before the restart so that two timers never run at once.
        // It restarts even when hidden.
        holder.fragment.countdownView.cancelCountDown();
        // The multiplication uses a long, so a large leftTime such as 3600000 becomes 3600000000
        // without int overflow.
        holder.fragment.countdownView.setTime(result.leftTime * 1000L);
        holder.fragment.countdownView.startCountDown();
        // Old task views are cleared before the empty check, so an empty castList leaves the
        // container empty.
        holder.fragment.taskContainer.removeAllViews();
        if (result.castList == null || result.castList.isEmpty()) {
            holder.fragment.headerView.setBottomLineVisibility(View.GONE);
            return;
        }
        holder.fragment.headerView.setBottomLineVisibility(View.VISIBLE);
        holder.fragment.headerView.setBottomLineSelected(true);
        holder.fragment.castValueView.setText(String.valueOf(result.value));
        DailyConsumerTaskView preTaskView = null;
        // Holds the last valid index, not the count. For example, 4 gifts give 3.
        int taskListSize = result.castList.size() - 1;
        for (int index = 0; index <= taskListSize; index++) {
            DailyGift item = result.castList.get(index);
            DailyConsumerTaskView taskView = new DailyConsumerTaskView(holder.fragment.getContext(), null);
            taskView.setActivityId(holder.fragment.activityId);
            taskView.setOnReceiveClickListerner(holder.fragment);
            taskView.setCastValue(result.value);
            taskView.setData(item);
            holder.fragment.taskContainer.addView(taskView);

            // Only the first task sets the header's top and bottom lines, from its own
            // isLimitOver. The header text is selected in both cases.
            if (index == 0) {
                if (taskView.isLimitOver()) {
                    holder.fragment.headerView.setTopLineSelected(true);
                    holder.fragment.headerView.setBottomLineSelected(true);
                    holder.fragment.headerView.setTextAndSelected(null, true);
                } else {
                    holder.fragment.headerView.setTopLineSelected(false);
                    holder.fragment.headerView.setBottomLineSelected(false);
                    holder.fragment.headerView.setTextAndSelected(null, true);
                }
            }
            // Only the last task is flagged as the end of the list.
            if (index == taskListSize) {
                taskView.setIsEnd(true);
            }
            // the line below the previous task follows this task's state
            if (preTaskView != null) {
                // For three tasks, task 0's bottom line follows task 1's state and task 1's
                // follows task 2's. This loop never sets the last task's bottom line.
                preTaskView.setBottomLineSelected(taskView.isLimitOver());
            }

            preTaskView = taskView;
        }

        // Runs only when castList has items, after all task views exist.
        DailyConsumerFragment.updateReceiveState(holder.fragment);
    }

}
