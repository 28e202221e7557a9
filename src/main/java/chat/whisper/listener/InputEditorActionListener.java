/*
 * Ignores every editor action from the input field and returns false, which leaves the text view's
 * default handling in place.
 */
package chat.whisper.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import com.torrovex.video.chat.whisper.view.WhisperInputMethod;

public class InputEditorActionListener implements TextView.OnEditorActionListener {

    public InputEditorActionListener(WhisperInputMethod inputMethod) {
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return false;
    }
}
