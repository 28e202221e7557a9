/*
 * Passes each chat state change to the fragment's static showBlockDialog helper, along with the
 * fragment and the unchanged boolean state.
 */
package chat.whisper.listener;

import app.letter.chat.listener.ChatStateListener;

import com.torrovex.video.chat.whisper.view.WhisperChatFra;

public class ChatLoadingListener implements ChatStateListener {

    public final WhisperChatFra fragment;

    public ChatLoadingListener(WhisperChatFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStateChanged(boolean state) {
        WhisperChatFra.showBlockDialog(this.fragment, state);
    }
}
