/*
 * Closes the fragment's input panel on every touch of the chat area. It returns false, so the
 * touch is not consumed and normal handling continues.
 */
package chat.whisper.listener;

import android.view.MotionEvent;
import android.view.View;

import com.torrovex.video.chat.whisper.view.WhisperChatFra;

public class ChatTouchListener implements View.OnTouchListener {

    public final WhisperChatFra fragment;

    public ChatTouchListener(WhisperChatFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        this.fragment.inputView.dismissPanel();
        return false;
    }
}
