/*
 * Handles a renewal reply on the main thread after clearing the type's busy flag and finding the
 * item by label. Status 1 sets the new remaining time, marks and reports state 0, shows success
 * and stores the returned gold. Any other status redraws the product dialog, shows failure and
 * opens recharge; a failed request only redraws and shows failure.
 */
package com.app.user.bag;

import android.app.Activity;

import app.api.UserSession;
import app.guard.info.GuardInfo;
import app.bag.request.BagExtendRequest;

import com.joyinme.cheezlive.R;
import com.torrovex.money.view.RechargActivity;

public class SaveItemRunnable implements Runnable {

    public final SaveItemCallback callback;
    public final int code;
    public final Object data;

    public SaveItemRunnable(SaveItemCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        callback.activity.setLoadingFlag(callback.key, false);
        GuardInfo item = MyBagActivity.findItemById(callback.activity, callback.label);
        if (code == 1 && data != null && data instanceof BagExtendRequest.ExtendInfo) {
            BagExtendRequest.ExtendInfo result = (BagExtendRequest.ExtendInfo)data;
            if (result.status == 1) {
                item.remainingSeconds = result.remainTime;
                callback.activity.updateItemState(item, 0, true);
                // compareAndSet queues a tick only if the loop had stopped, so a running loop is
                // never doubled.
                if (callback.activity.polling.compareAndSet(false, true)) {
                    callback.activity.handler.sendEmptyMessage(MyBagActivity.MSG_POST_COUNTDOWN);
                }

                callback.activity.showToastRes(R.string.save_success);
                UserSession.instance.setGold(result.curGold);
            } else {
                MyBagActivity.refreshProductDialog(callback.activity, item, callback.key);
                callback.activity.showToastRes(R.string.save_failure);

                RechargActivity.start((Activity)callback.activity.context, -1, 7, 901, null);
            }
        } else {
            MyBagActivity.refreshProductDialog(callback.activity, item, callback.key);
            callback.activity.showToastRes(R.string.save_failure);
        }
    }

}
