/*
 * Receives a parameter-change broadcast that carries a parcelled BaseParamsConfig inside a bundle.
 * It marks that object as changed (state 1) and hands it to the pull manager, which loads data
 * from file.
 */
package com.app.cms_cloud_config.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.pelreto.manager.CmsPullManager;

import com.app.cms_cloud_config.base.BaseParamsConfig;

/**
 * 用于接收云控参数变更广播
 */

public class DataChangeReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {

        if (null == intent) {
            return;
        }
        if (!intent.getAction().equals( "com.cms.loudconfig.DataChangeReceiver.datachange")) {
            return;
        }

        // Any exception from unparcelling or loading is caught and printed, so the broadcast does
        // not crash the receiver.
        try {
            Bundle bundle = intent.getBundleExtra("data_change_params");

            if (bundle == null) {
                return;
            }

            // The same key names both the bundle extra and the parcelable inside it.
            BaseParamsConfig ps = bundle.getParcelable("data_change_params");

            if(ps != null){
                ps.setChangeState(1);
                CmsPullManager.getInstance().loadDataFromFile(ps);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
