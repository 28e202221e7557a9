/*
 * Turns a bonus task dialog result into a chat fragment action. A reset shows a toast and applies
 * reset 1, status 0 enables the tip and starts chat, and status 1 reports seats ready. Other
 * statuses do nothing. chatFra must be set before the dialog reports.
 */
package com.torrovex.video.chat.activity;

import app.chat.room.ToastHelper;

import com.app.livesdk.R;
import com.torrovex.video.chat.bonus.BonusReceiveTaskDialog;

public class BonusReceiveListener implements BonusReceiveTaskDialog.ResultCallback {
    public ChatFraBase chatFra;

    public void onBonusResult(boolean isReset, int status) {
        if (isReset) {
            ToastHelper.showToast(ChatFraBase.getToastContext(this.chatFra),
                    this.chatFra.activity.getString(R.string.bonus_new_reset_tip), 1000);
            this.chatFra.applyBonusReset(1);
        } else if (status == 0) {
            this.chatFra.shouldShowTip(true);
            this.chatFra.onStartChat();
        } else if (status == 1) {
            this.chatFra.onSeatsReady();
        }
    }
}
