/*
 * Caps the edit field's text at 500 characters. Each proposed edit is measured against the text it
 * would leave, and when the result reaches 500 a toast naming the limit is shown and the inserted
 * text is cut to fit. At exactly 500 the whole insertion is kept, but the toast still shows.
 */
package app.letter.chat.listener;

import android.text.InputFilter;
import android.text.Spanned;

import app.util.ToastUtils;
import app.log2.CommonStrings;

import com.app.chatview.R;
import com.app.letter.view.chat.LetterChatKeyboardView;

public class MaxLengthFilter implements InputFilter {

    public final LetterChatKeyboardView keyboardView;

    public MaxLengthFilter(LetterChatKeyboardView ref) {
        this.keyboardView = ref;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // With no destination text there is nothing to measure against, so the source passes
        // through unchanged.
        if (dest == null) return source;

        int sourceLength = end - start;
        int destLength = dest.length() - (dend - dstart);
        // Uses the start..end range of source and the part of dest outside dstart..dend. For
        // example, dest 495 plus source 10 shows the toast and keeps only 5 characters.
        int totalLength = sourceLength + destLength;

        CommonStrings.newBuilder("source = ")
                .append(source.toString())
                .append(" dest = ")
                .append(dest.toString())
                .toString();

        if (totalLength >= 500) {
            ToastUtils.showToast(keyboardView.context,
                    keyboardView.context.getString(R.string.chat_msg_max_len, 500), 0);
            // Returning a shorter CharSequence replaces the proposed insertion, while returning
            // source as is below accepts the edit unchanged.
            return source.toString().substring(start, start + 500 - destLength);
        }
        return source;
    }
}
