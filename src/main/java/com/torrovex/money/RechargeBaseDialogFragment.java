/*
 * Abstract base for recharge dialogs. It holds the selected payment channel's code and name and
 * declares the callback interface for pay results and status changes. It also offers static checks
 * on the chat service mode, which is read from RemoteConfig again on every call.
 */
package com.torrovex.money;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.config.ActivityResultHandler;
import app.config.RemoteConfig;

import com.app.view.RTLDialogFragment;

public abstract class RechargeBaseDialogFragment extends RTLDialogFragment implements ActivityResultHandler {
    public String channelCode;
    public String channelName;

    public void onPaymentDone() {
    }

    public interface RechargeCallback {
        void onPayResult(String channelName, String channelCode);
        void onStatusChanged(int oldStatus, int newStatus);
        void onStateChanged(boolean isOnline, int oldStatus, int newStatus);
    }

    /**
     * True for a non-empty channel name when the pay mode is 2 or 3.
     */
    public static boolean isPayEnabled(String channelName) {
        if (TextUtils.isEmpty(channelName)) {
            return false;
        }

        int mode = RemoteConfig.getChatServiceNormal();
        return (mode == 2 || mode == 3);
    }

    public void setChannelInfo(String code, String name) {
        channelCode = code;
        channelName = name;
    }

    /**
     * The dismiss, callback and source-key setters keep nothing in this class; a subclass that
     * needs them must override them.
     */
    public void setDismissListener(
            DialogInterface.OnDismissListener onDismissListener) {
    }

    public void setCallback(RechargeCallback callback) {
    }

    public void setSourceKey(short key) {
    }

    public static boolean isMode4() {
        return RemoteConfig.getChatServiceNormal() == 4;
    }


    /**
     * With mode 3, both this check and isPayEnabled (given a non-empty name) pass; with mode 4,
     * only isMode4 passes.
     */
    public static boolean isMode1Or3(){
        int mode = RemoteConfig.getChatServiceNormal();
        return (mode == 1 || mode == 3);
    }

    public static boolean isMode5() {
        return RemoteConfig.getChatServiceNormal() == 5;
    }
}
