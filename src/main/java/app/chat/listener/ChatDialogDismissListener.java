package app.chat.listener;

import android.content.DialogInterface;

import com.torrovex.video.chat.activity.ChatFraBase;

/**
 * When the confirm about closing the notify tip goes away, frees the room's low-priority dialog
 * slot it held and forgets the dialog.
 */
public class ChatDialogDismissListener implements DialogInterface.OnDismissListener {

    public final ChatFraBase base;

    public ChatDialogDismissListener(ChatFraBase base) {
        this.base = base;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The low-priority dialog slot is freed while closeNotifyDialog still refers to the
        // dismissed dialog. The field is cleared afterwards.
        this.base.releaseDialogEntry(this.base.lowPriorityEntry);
        this.base.closeNotifyDialog = null;
    }
}
