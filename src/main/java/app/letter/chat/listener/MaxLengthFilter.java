package app.letter.chat.listener;

import android.text.InputFilter;
import android.text.Spanned;

import app.util.ToastUtils;
import app.log2.CommonStrings;

import com.app.chatview.R;
import com.app.letter.view.chat.LetterChatKeyboardView;

/**
 * Caps the message at 500 characters and shows a toast when the limit is reached.
 */
public class MaxLengthFilter implements InputFilter {

    public final LetterChatKeyboardView keyboardView;

    public MaxLengthFilter(LetterChatKeyboardView ref) {
        this.keyboardView = ref;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A null dest accepts the source as is.
        if (dest == null) return source;

        int sourceLength = source.length();
        int destLength = dest.length();
        // Uses the full lengths of source and dest, not the start..end or dstart..dend ranges. For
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
            return source.toString().substring(0, 500 - destLength);
        }
        return source;
    }
}
