/*
 * Keeps the send button and the coin hint in step with the input field. Any text enables sending
 * and hides the hint. An empty field disables sending and shows the hint only if the presenter
 * says a gift can be sent.
 */
package chat.whisper.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.whisper.chat.WhisperChatPresenter;

import com.torrovex.video.chat.whisper.view.WhisperInputMethod;

public class InputTextWatcher implements TextWatcher {

    public final WhisperInputMethod inputMethod;

    public InputTextWatcher(WhisperInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only zero length counts as empty, so a field holding only spaces still enables sending.
        if (TextUtils.isEmpty(this.inputMethod.inputEdit.getText().toString())) {
            this.inputMethod.sendText.setEnabled(false);
            // A null presenter hides the hint.
            if (this.inputMethod.presenter == null || !((WhisperChatPresenter) this.inputMethod.presenter).canSendGift()) {
                this.inputMethod.coinHintLayout.setVisibility(View.GONE);
                return;
            } else {
                this.inputMethod.coinHintLayout.setVisibility(View.VISIBLE);
                return;
            }
        }
        this.inputMethod.sendText.setEnabled(true);
        this.inputMethod.coinHintLayout.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
