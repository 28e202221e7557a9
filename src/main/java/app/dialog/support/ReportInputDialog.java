/*
 * Bottom sheet dialog that collects report text. onCreate wires a close button, an edit field
 * whose text watcher calls updateCount, a character counter and a submit button. Submit stays
 * disabled until the trimmed input is non-empty. Both buttons dismiss the dialog and hide the
 * keyboard; submit also reports result code 1 with the trimmed text to the ResultCallback.
 */
package app.dialog.support;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.alertdialog.ManagedDialog;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;

public class ReportInputDialog extends ManagedDialog {
    public ResultCallback listener;

    public ReportInputDialog(@NonNull Context context, ResultCallback reportResultCallback) {
        super(context, R.style.ContactDialog);
        // The context is kept for hideKeyboard, which uses it to get the InputMethodManager.
        this.context = context;
        listener = reportResultCallback;

    }
    public EditText editView;
    public View closeView;
    public View submitView;
    public TextView textCountView;
    public Context context;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to come before setContentView; Android rejects feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_report_input);
        closeView = findViewById(R.id.close_iv);
        closeView.setOnClickListener(new InputCloseClickListener(this));
        editView = (EditText) findViewById(R.id.edit_view);
        editView.addTextChangedListener(new ReportInputTextWatcher(this));
        textCountView = (TextView) findViewById(R.id.text_count_tv);
        submitView = findViewById(R.id.submit_tv);
        // Submit starts disabled, and only updateCount enables it, once there is non-empty trimmed
        // input.
        submitView.setEnabled(false);
        submitView.setOnClickListener(new InputSubmitClickListener(this));
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The window is anchored to the bottom at full width and a fixed height of 230dp; x and y
        // are zeroed so there is no offset from the bottom edge.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtils2.dp2px((float) 230);
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public final String getInputText() {
        return CommonStrings.trimmedText(this.editView);
    }

    /**
     * Called from the text watcher after each edit. Submit is enabled only for non-empty input,
     * and the counter shows length/100; for example, 12 characters show "12/100". The count is
     * only displayed, so nothing here stops longer input.
     */
    public static void updateCount(ReportInputDialog reportIn) {
        String input = reportIn.getInputText();
        reportIn.submitView.setEnabled(!TextUtils.isEmpty(input));
        reportIn.textCountView.setText(input.length() + "/100");
    }

    /**
     * Hides the keyboard using the focused view's window token; when no view has focus, the method
     * does nothing.
     */
    public static void hideKeyboard(ReportInputDialog instance) {
        View view = instance.getCurrentFocus();
        if (view != null) {
            InputMethodManager mgr = (InputMethodManager) instance.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (mgr != null) {
                mgr.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static class InputCloseClickListener implements View.OnClickListener {
        public final ReportInputDialog dialog;

        public InputCloseClickListener(ReportInputDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
            ReportInputDialog.hideKeyboard(dialog);
        }

    }

    public static class InputSubmitClickListener implements View.OnClickListener {
        public final ReportInputDialog dialog;

        public InputSubmitClickListener(ReportInputDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
            ReportInputDialog.hideKeyboard(dialog);
            if (dialog.listener != null) {
                // The text is trimmed here with String.trim, not with getInputText, and is
                // delivered after the dialog has been dismissed.
                dialog.listener.onResult(1, dialog.editView.getText().toString().trim());
            }
        }

    }
}
