/*
 * Dialog dismiss listener that sets detailsDialog to null on the ChatFraUplive it was built with,
 * dropping that reference whenever a dialog it is attached to closes.
 */
package app.chat.listener;

import android.content.DialogInterface;

import com.torrovex.video.chat.activity.ChatFraUplive;

public class UpliveDismissListener2 implements DialogInterface.OnDismissListener {
    public final ChatFraUplive uplive;

    public UpliveDismissListener2(ChatFraUplive uplive) {
        this.uplive = uplive;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        uplive.detailsDialog = null;
    }
}
