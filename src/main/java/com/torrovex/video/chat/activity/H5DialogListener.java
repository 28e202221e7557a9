/*
 * Holds the chat fragment, fixed at construction, for the H5 dialog's chat listener.
 */
package com.torrovex.video.chat.activity;

import com.app.notification.H5DialogFragment;

public class H5DialogListener implements H5DialogFragment.ChatListener {
    public final ChatFraBase chatFra;

    public H5DialogListener(ChatFraBase base) {
        this.chatFra = base;
    }

}
