/*
 * Handles the accepted outcome of a chat action by asking the fragment's chat adapter to update
 * the blacklist for the current peer with flag 0; a rejection does nothing.
 */
package chat.whisper.listener;

import com.torrovex.video.chat.whisper.view.WhisperChatFra;

import app.letter.chat.ChatActionListener;

public class ChatAdapterHideListener implements ChatActionListener {

    public final WhisperChatFra fragment;

    public ChatAdapterHideListener(WhisperChatFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAccept() {
        // While the adapter is null, accepting changes nothing.
        if (this.fragment.chatAdapter != null) {
            this.fragment.chatAdapter.updateBlacklist(0, this.fragment.peerInfo.userId);
        }
    }

    @Override
    public void onReject() {
    }
}
