/*
 * Dialog dismiss listener built from a chat screen; both its constructor and onDismiss have empty
 * bodies.
 */
package com.app.letter.view.chat;

import android.content.DialogInterface;

public class LetterChatActDismissListener implements DialogInterface.OnDismissListener {
    public LetterChatActDismissListener(LetterChatAct letterChatAct) {
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
