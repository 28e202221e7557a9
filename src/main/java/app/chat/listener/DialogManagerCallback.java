/*
 * Holds the up-live fragment as the dialog manager's callback and declares no methods beyond its
 * constructor.
 */
package app.chat.listener;

import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.manager.dialog.IDialogManager;

public class DialogManagerCallback implements IDialogManager.DialogCallback {
    public final ChatFraUplive upliveFragment;

    public DialogManagerCallback(ChatFraUplive upliveFragment) {
        this.upliveFragment = upliveFragment;
    }

}
