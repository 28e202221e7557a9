package app.dialog.support;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the report dialog's counter and submit button in step with the typed text.
 */
public class ReportInputTextWatcher implements TextWatcher {
    public final ReportInputDialog dialog;

    public ReportInputTextWatcher(ReportInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        ReportInputDialog.updateCount(dialog);
    }
}
