/*
 * Handles a fans-card use reply on the main thread, returning at once if the activity is finishing
 * or destroyed. Otherwise it dismisses the tip and acts on the server's result: 1 marks the card
 * used, 2 opens the confirmation that retries with use type 2, 3 shows the tips dialog, 4 shows an
 * error toast, other values show nothing. Every parsed reply is logged and reported; a failed
 * request shows the network error toast.
 */
package com.app.user.bag;

import android.widget.Toast;

import app.util.ToastUtils;
import app.fans.request.card.UseFansCardRequest;

import com.app.BloodEyeApplication;
import com.app.notification.NotiShowConfig;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.LogHelper;

public class UseFansCardRunnable implements Runnable {

    public final UseFansCardCallback callback;
    public final int code;
    public final Object data;

    public UseFansCardRunnable(UseFansCardCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        if (callback.activity.isFinishing() || callback.activity.isDestroyed()) return;
        callback.activity.dismissTip();

        if (code == 1 && data != null &&
                data instanceof UseFansCardRequest.UseFansCardResult) {
            UseFansCardRequest.UseFansCardResult result = (UseFansCardRequest.UseFansCardResult)data;
            switch (result.result) {
                case 1:
                    ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.fans_card_use_success, Toast.LENGTH_SHORT);
                    callback.activity.markCardUsedById(callback.cardId);
                    break;
                case 2:
                    callback.activity.invokeShowFansCardConfirm(callback.card);
                    break;
                case 3:
                    callback.activity.showFansCardTips(callback.card);
                    break;
                case 4:
                    ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.fans_card_use_error, Toast.LENGTH_SHORT);
                    break;
            }

            LogHelper.d("MyBagActivity", "useFansCard onResult cardId = " + callback
                    .cardId + ", useType = " + callback.useType + ", useResult = " +
                    result.result);

            // Example: the first attempt, use type 1, reports 25 with the server's result; the
            // retry from the confirmation dialog reports 29.
            int position = callback.useType == 1 ? 25 : 29;
            NotiShowConfig.reportFansCard(2, position, callback.card.id, callback.card.closeValue, result.result);
        } else {
            ToastUtils.showToastRes(BloodEyeApplication.instance, R.string.tips_network_error, Toast.LENGTH_SHORT);

            LogHelper.d("MyBagActivity", "useFansCard onResult failed cardId = " + callback
                    .cardId + ", useType = " + callback.useType + ", result = " + code + ", objParam = " + data);
        }
    }
}
