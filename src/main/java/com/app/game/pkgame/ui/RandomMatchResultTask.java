/*
 * Handles the join reply on the dialog handler's thread. Code 1 with a JoinResult starts the
 * countdown from the server's waiting time, passes that time and the rematch flag to the host
 * listener, sets the non-screen title and reports the match. Any other reply returns the dialog to
 * CHOOSE.
 */
package com.app.game.pkgame.ui;

import android.widget.TextView;

import app.image.AppUtils;
import app.pk.request.JoinSimplePkRequest;

import com.app.game.pkgame.PKHostControl;
import com.app.livesdk.R;

public class RandomMatchResultTask implements Runnable {
    public final RandomMatchCallback callback;
    public final int code;
    public final Object result;

    public RandomMatchResultTask(RandomMatchCallback callback, int code, Object result) {
        this.callback = callback;
        this.code = code;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.code == 1 && this.result != null && (this.result instanceof JoinSimplePkRequest.JoinResult)) {
            JoinSimplePkRequest.JoinResult joinResult = (JoinSimplePkRequest.JoinResult) this.result;
            // waiting times 1000 gives the countdown in milliseconds, for example 60 becomes
            // 60000; the long operand keeps the product from overflowing int.
            this.callback.dialog.startCountdown(Long.valueOf(joinResult.waiting * 1000L));
            PKGameHostReadyDialog.HostListener hostListener = this.callback.dialog.hostListener;
            if (hostListener != null) {
                ((PKHostControl.HostControlBridge) hostListener).setJoinResult(joinResult.waiting, this.callback.rematch);
            }
            TextView titleText = this.callback.dialog.titleText;
            if (titleText != null) {
                titleText.setText(R.string.pk_nonscreen_dialog_title);
            }
            AppUtils.reportPkGameMatch(1, 3, 0, this.callback.dialog.liveId, "", 0, 0, joinResult.waiting, "", 0, 0, 0);
            return;
        }
        this.callback.dialog.setShowType(PKGameHostReadyDialog.SHOW_TYPE.CHOOSE, true, false);
    }
}
