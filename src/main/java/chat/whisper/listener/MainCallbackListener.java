package chat.whisper.listener;

import app.group.request.ConversationManager;

import com.torrovex.video.chat.whisper.view.WhisperMainFra;

public class MainCallbackListener implements ConversationManager.WhisperCallback {

    public final WhisperMainFra fragment;

    public MainCallbackListener(WhisperMainFra fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment is stored, but this callback does nothing.
     */
    public void onCallback() {
    }
}
