/*
 * Acts as the chat recycler view's touch-event callback and holds the chat fragment, but overrides
 * none of the callback's methods.
 */
package chat.whisper.listener;

import com.app.letter.view.chat.LetterChatRecyclerView;
import com.torrovex.video.chat.whisper.view.WhisperChatFra;

public class ChatRecyclerListener implements LetterChatRecyclerView.TouchEventCallBack {

    public final WhisperChatFra fragment;

    public ChatRecyclerListener(WhisperChatFra fragment) {
        this.fragment = fragment;
    }
}
