/*
 * Closes the chat through the main fragment whenever the attached view is clicked. The clicked
 * view itself is not inspected.
 */
package chat.whisper.listener;

import android.view.View;

import com.torrovex.video.chat.whisper.view.WhisperMainFra;

public final class WhisperMainClickListener implements View.OnClickListener {

    private final WhisperMainFra fragment;

    public WhisperMainClickListener(WhisperMainFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.closeChat();
    }
}
