/*
 * Routes touches on the chat window to the fragment's gesture handling, then lets the share-back
 * check decide whether the touch is consumed.
 */
package app.chat.listener;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.video.chat.activity.ChatFraCommon;

/**
 * Handles touch events on the chat window.
 */
public class ChatCommonTouchListener implements View.OnTouchListener {
    public final ChatFraCommon chatFragment;

    public ChatCommonTouchListener(ChatFraCommon chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event reaches gesture handling first, whatever handleShareBack then returns.
        chatFragment.onGestureEvent(event);
        return chatFragment.handleShareBack();
    }
}
