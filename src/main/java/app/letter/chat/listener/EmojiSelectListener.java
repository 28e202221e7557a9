/*
 * Routes an emoji picked in the emoji panel. A type 1 emoji is inserted as its name text into the
 * input field, and any other type is sent at once through the input view. Each path reports its
 * own event id.
 */
package app.letter.chat.listener;

import android.widget.EditText;

import app.emoji.model2.EmojiItem;

import com.app.letter.emoji.ui.EmojiInnerBaseFragment;
import com.app.letter.view.chat.LetterChatInputView;

public class EmojiSelectListener implements EmojiInnerBaseFragment.EmojiInputListener {

    public final LetterChatInputView inputView;

    public EmojiSelectListener(LetterChatInputView inputView) {
        this.inputView = inputView;
    }

    @Override
    public void onEmojiSelected(EmojiItem emojiModel) {
        if (emojiModel.type == 1) {
            EditText editText = inputView.inputEditText;
            String name = emojiModel.name;
            if (editText != null && name != null) {
                String editTxt = editText.getText().toString();
                // The two selection ends can come in either order, so min and max give the range
                // to replace. With no selection both are equal and the name goes in at the cursor.
                // Example: a selection from 5 back to 2 replaces characters 2 to 5.
                int lastEnd = editText.getSelectionStart();
                int start = editText.getSelectionEnd();
                // A negative selection start means the field has no cursor, so the name is
                // appended at the end.
                if (lastEnd < 0) {
                    editText.append(name);
                } else {
                    int lo = Math.min(lastEnd, start);
                    int hi = Math.max(lastEnd, start);
                    editText.getText().replace(lo, hi, name, 0, name.length());
                }
            }
            // Reported even when the field or name is null and nothing was inserted.
            inputView.reportEvent(404301);
        } else {
            LetterChatInputView.sendEmojiFromView(inputView, emojiModel);
            inputView.reportEvent(404302);
        }
    }
}
