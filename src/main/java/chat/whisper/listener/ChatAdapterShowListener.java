/*
 * When the callback completes, asks the fragment's chat adapter to update the blacklist for the
 * current peer with flag 1, the counterpart of the hide listener's flag 0.
 */
package chat.whisper.listener;

import com.torrovex.video.chat.whisper.view.WhisperChatFra;

import app.letter.chat.CompletionCallback;

public class ChatAdapterShowListener implements CompletionCallback {

    public final WhisperChatFra fragment;

    public ChatAdapterShowListener(WhisperChatFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        // While the adapter is null, there is no update.
        if (this.fragment.chatAdapter != null) {
            this.fragment.chatAdapter.updateBlacklist(1, this.fragment.peerInfo.userId);
        }
    }
}
