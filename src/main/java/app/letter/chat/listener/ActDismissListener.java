/*
 * Clears the chat activity's message cache each time a dialog using this listener is dismissed, so
 * the activity holds no cached message afterwards.
 */
package app.letter.chat.listener;

import android.content.DialogInterface;

import com.app.letter.view.chat.LetterChatAct;

public class ActDismissListener implements DialogInterface.OnDismissListener {

    public final LetterChatAct activity;

    public ActDismissListener(LetterChatAct activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.messageCache = null;
    }
}
