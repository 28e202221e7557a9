/*
 * A dismiss listener that does nothing; the owner passed to its constructor is not kept.
 */
package app.chat.listener;

import android.content.DialogInterface;

import com.torrovex.video.chat.activity.ChatFraWatchLive;

public class EmptyDismissListener implements DialogInterface.OnDismissListener {

    public EmptyDismissListener(ChatFraWatchLive owner) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
