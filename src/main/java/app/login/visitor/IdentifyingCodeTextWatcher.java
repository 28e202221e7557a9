/*
 * Relays typing from a hidden EditText into the code view. Entered text is handed to the view, and
 * then the field is reset to a single placeholder space. Erasing that space counts as a backspace.
 */
package app.login.visitor;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.log2.CommonStrings;

import com.app.user.login.view.ui.IdentifyingCodeView;

public class IdentifyingCodeTextWatcher implements TextWatcher {

    public final IdentifyingCodeView view;
    public String previousText;
    public String currentText;

    public IdentifyingCodeTextWatcher(IdentifyingCodeView view) {
        this.view = view;
        previousText = "";
        currentText = "";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshots the field before each change so afterTextChanged can tell that a lone
        // placeholder space was just erased.
        previousText = view.editText.getText().toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        currentText = view.editText.getText().toString();
        String text = CommonStrings.textOf(view.editText);

        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
            view.editText.setText(" ");
            // The cursor goes after the placeholder, so the next key appends and a backspace
            // removes the space.
            view.editText.setSelection(1);
        }
        // the placeholder space was deleted: remove the last entered digit
        if (" ".equals(previousText)
                && "".equals(currentText)) {
            view.deleteLast();
            view.editText.setText(" ");
            view.editText.setSelection(1);
        }
    }
}
