/*
 * Limits the text typed into the fragment's edit box and mirrors it into a preview label.
 * beforeTextChanged saves the text as it stands before each edit in fragment.lastText.
 * afterTextChanged puts that saved text back when the new text breaks a limit, then copies the
 * trimmed text into the preview with the fragment's default size and its current color.
 */
package app.live.fragment.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.live.activity.fragment.TextCharletFragment;

import java.io.UnsupportedEncodingException;

public class CharletTextWatcher implements TextWatcher {
    public final TextCharletFragment fragment;

    public CharletTextWatcher(TextCharletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Any one of three limits rolls the edit back: more than 60 chars; a UTF-8 byte count
            // that tops 60 once scaled by two thirds (30 three-byte chars give 90 bytes, scaled to
            // 60, allowed; 31 give 93, scaled to 62, rejected); or more lines than the box allows.
            if (s.length() > 60 || ((s.toString().getBytes("UTF-8").length / 3) * 2) > 60 || fragment.editText.getLineCount() > fragment.editText.getMaxLines()) {
                fragment.editText.setText(fragment.lastText);
                // Puts the cursor back at the end after the restore.
                fragment.editText.setSelection(fragment.editText.length());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        fragment.previewText.setText(s.toString().trim());
        fragment.previewText.setTextSize(fragment.defaultTextSize);
        fragment.previewText.setTextColor(fragment.colors[fragment.colorIndex]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This snapshot, taken before every change, is the text that afterTextChanged restores.
        fragment.lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
