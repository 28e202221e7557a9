/*
 * Serves as the title view's callback and holds the main fragment, but overrides none of the
 * callback's methods.
 */
package chat.whisper.listener;

import com.torrovex.video.chat.whisper.view.WhisperMainFra;
import com.torrovex.video.chat.whisper.view.WhisperTitleView;

public class TitleViewListener implements WhisperTitleView.TitleCallback {

    public final WhisperMainFra fragment;

    public TitleViewListener(WhisperMainFra fragment) {
        this.fragment = fragment;
    }
}
