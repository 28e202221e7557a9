package app.chat.listener;

import android.content.DialogInterface;

import com.torrovex.video.chat.activity.ChatFraBase;

public class ChatDialogDismissListener implements DialogInterface.OnDismissListener {

    public final ChatFraBase base;

    public ChatDialogDismissListener(ChatFraBase base) {
        this.base = base;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The action runs while chatDialog still refers to the dismissed dialog. The field is
        // cleared afterwards.
        this.base.handleDismiss(this.base.dismissAction);
        this.base.chatDialog = null;
    }
}
