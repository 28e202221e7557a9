/*
 * Base for task screens: it subscribes the activity to the default EventBus for its lifetime and
 * handles task consumption results. A successful result is acted on only by the activity whose
 * hashCode it carries. A sign-in (tid 1) that paid gold shows a coin reward dialog that dismisses
 * itself, reports the event and calls TaskManager.pushBroadcast. Any gold payout also calls
 * NotiShowConfig.requestIfLoggedIn. onTasksUpdated runs after every result so subclasses can
 * reload.
 */
package com.torrovex.tasksystem;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.net.callback.ResultCallback;
import app.task2.CoinDialogDismisser;
import app.task2.CoinRewardDialog;
import app.task2.TaskManager;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.app.notification.NotiShowConfig;
import com.torrovex.tasksystem.result.TaskConsumeResult;

import de.greenrobot.event.EventBus;

public class TaskBaseActivity extends BaseActivity {

    public TaskBaseActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register for events, not sticky, default priority
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public void onTasksUpdated() {
        // should override by subclass
    }

    /**
     * data must be non-null, because gold is read before success is checked.
     */
    public void onEventMainThread(TaskConsumeResult taskConsumeResult) {
        boolean isgold = false;
        if (taskConsumeResult.data.gold > 0) {
            isgold = true;
        }
        // Example: tid "1" with gold 20 shows the reward text for 20, closes it after 650 ms and
        // reports tag 1. tid "2" with gold 20 skips the dialog but still calls
        // NotiShowConfig.requestIfLoggedIn.
        if (taskConsumeResult.isSuccess() && taskConsumeResult.hashcode == hashCode()) {
            TaskConsumeResult.Data data = taskConsumeResult.data;
            // tid must be numeric, otherwise parseInt throws.
            int tid = Integer.parseInt(taskConsumeResult.tid);
            if (tid == 1 && isgold) {
                CoinRewardDialog v = new CoinRewardDialog(this);
                int gold = data.gold;
                TextView coinText = v.rewardCoinView;
                if (coinText != null) {
                    coinText.setText(v.context.getString(R.string.reward_coin, Integer.valueOf(gold)));
                }
                Dialog dialog = v.dialog;
                if (dialog != null) {
                    dialog.show();
                    v.handler.postDelayed(new CoinDialogDismisser(v), 650L);
                }
                ReportEvent report = new KewlReport("kewl__180008");
                report.params.put("tag", Integer.valueOf(tid));
                report.flush();

                TaskManager.getInstance().pushBroadcast();
            }
            if (isgold) {
                NotiShowConfig.requestIfLoggedIn((ResultCallback) null, (String) null);
            }
        }
        // Runs for failed results and for results carrying another activity's hash code as well.
        onTasksUpdated();
    }

}
