/*
 * Dismiss handler that tears down a RecordDialog in one pass. It notifies the listener, hides the
 * description and cursor, settles the animators, stops recording and resets the views. On Android
 * Q or later it also stops the dialog's service, and finally it drops the dialog reference.
 */
package app.chatroom.effect;

import android.content.DialogInterface;
import android.view.View;

import app.net.callback.BaseUtils;
import com.torrovex.video.chat.view.RecordDialog;

/**
 * 对话框关闭时停止录制并重置状态
 */
public class RecordDismissListener implements DialogInterface.OnDismissListener {
    private final RecordDialog dialog;
    public RecordDismissListener(RecordDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onDismiss(DialogInterface dialog1) {
        if (dialog.listener != null) {
            dialog.listener.onCancel2();
        }
        dialog.state = 1;
        // The pending runnable is removed first so that a delayed show cannot make the description
        // visible again after dismissal.
        dialog.despView.removeCallbacks(dialog.showDespRunnable);
        dialog.despView.setVisibility(View.INVISIBLE);
        if (dialog.blinkCursor != null) {
            dialog.blinkCursor.cancel();
        }
        dialog.cursorView.setVisibility(View.GONE);
        if (dialog.shrinkHalf != null) {
            // end() jumps each animator to its final value and fires its end listeners instead of
            // stopping it where it is.
            dialog.shrinkHalf.end();
        }
        if (dialog.growNormal != null) {
            dialog.growNormal.end();
        }
        dialog.stopRecord(2);
        dialog.resetViews();
        if (BaseUtils.isAtLeastQ()){
            if(dialog.context != null && dialog.serviceIntent != null) {
                try {
                    dialog.context.stopService(dialog.serviceIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        dialog.dialog = null;
    }
}
