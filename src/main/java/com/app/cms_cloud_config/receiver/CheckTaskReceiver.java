/*
 * Handles the delayed-task broadcast. For the matching action it marks the pull manager's shared
 * parameters as delayed (state 1) and then asks the manager to load data from the network.
 */
package com.app.cms_cloud_config.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.pelreto.manager.CmsPullManager;

import com.app.cms_cloud_config.base.BaseParamsConfig;

/**
 * 检查云控任务广播
 */

public class CheckTaskReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent) {
            return;
        }
        // The constant comes first, so a null action simply returns.
        if (!"ss_delay_task_action".equals(intent.getAction())) {
            return;
        }
        BaseParamsConfig baseParamsConfig = CmsPullManager.getInstance().params;
        // The parameters may be unset, and the network load still runs in that case.
        if (null != baseParamsConfig){
            baseParamsConfig.setDelayState(1);
        }
        CmsPullManager.getInstance().loadDataFromNet();
    }

}
