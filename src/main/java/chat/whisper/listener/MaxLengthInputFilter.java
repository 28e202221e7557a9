package chat.whisper.listener;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import app.log2.CommonStrings;
import app.util.ToastUtils;

import com.joyinme.cheezlive.R;
import com.torrovex.video.chat.whisper.view.WhisperInputMethod;

public class MaxLengthInputFilter implements InputFilter {

    public final WhisperInputMethod inputMethod;

    public MaxLengthInputFilter(WhisperInputMethod inputMethod) {
        this.inputMethod = inputMethod;
    }

    /**
     * A null dest lets the source through unchanged.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dest != null) {
            // Combined length of incoming text and the existing text it does not replace. At 500 or more, a toast shows and the
            // input is cut. Example: dest 480, source 30 keeps only 20 characters.
            int destKept = dest.length() - (dend - dstart);
            int sourceLen = source.length() + destKept;
            // debug message is built but not used
            CommonStrings.newBuilder("source = ").append(source.toString()).append(" dest = ").append(dest.toString()).toString();
            if (sourceLen >= 500) {
                Context context = this.inputMethod.context;
                ToastUtils.showToast(context, context.getString(R.string.chat_msg_max_len, 500), 0);
                return source.toString().substring(0, 500 - destKept);
            }
        }
        return source;
    }
}
