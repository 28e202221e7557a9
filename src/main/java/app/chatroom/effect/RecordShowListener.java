/*
 * Show handler that calls the dialog listener's onReady once the dialog appears; with no listener
 * set, showing triggers nothing here.
 */
package app.chatroom.effect;

import android.content.DialogInterface;

import com.torrovex.video.chat.view.RecordDialog;

/**
 * 对话框显示时通知监听者
 */
public class RecordShowListener implements DialogInterface.OnShowListener{
    private final RecordDialog dialog;
    public RecordShowListener(RecordDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onShow(DialogInterface ki) {
        if (dialog.listener != null) {
            dialog.listener.onReady();
        }
    }
}
