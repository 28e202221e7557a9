package chat.whisper.listener;

import app.group.request.ConversationManager;

import com.torrovex.video.chat.whisper.view.WhisperMainFra;

public class MainCallbackListener implements ConversationManager.WhisperCallback {

    public final WhisperMainFra fragment;

    public MainCallbackListener(WhisperMainFra fragment) {
        this.fragment = fragment;
    }

    /**
     * The whisper lists changed: the panel's list is drawn again (on the fragment's handler).
     */
    public void onCallback() {
        WhisperMainFra.postTitleTask(fragment);
    }
}
