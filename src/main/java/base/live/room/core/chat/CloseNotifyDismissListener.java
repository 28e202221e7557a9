package base.live.room.core.chat;

import android.content.DialogInterface;

import com.torrovex.video.chat.activity.ChatFraBase;

/**
 * When the confirm about closing the notify tip goes away, frees the room's low-priority dialog
 * slot it held and forgets the dialog.
 */
public class CloseNotifyDismissListener implements DialogInterface.OnDismissListener {
    public final ChatFraBase base;

    public CloseNotifyDismissListener(ChatFraBase base) {
        this.base = base;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        base.releaseDialogEntry(base.lowPriorityEntry);
        base.closeNotifyDialog = null;
    }
}
