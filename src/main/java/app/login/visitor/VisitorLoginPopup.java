/*
 * Builds the visitor password login dialog once, in the constructor: a centred, untitled
 * ManagedDialog 288 dp wide, whose close view, password field and login button get their listeners
 * there. The login button starts disabled. resetState returns the dialog to idle by clearing
 * interceptTouch, making it cancelable and hiding the progress view. hideKeyboard closes the soft
 * keyboard for whichever view has focus.
 */
package app.login.visitor;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import app.net.callback.ScreenUtils2;

import com.app.user.login.view.ui.VisitorLoginCloseClickListener;
import com.app.user.login.view.ui.VisitorLoginButtonClickListener;
import com.joyinme.cheezlive.R;

public class VisitorLoginPopup {

    public interface Callback2 {
    }

    public Callback2 callback;

    public Context context;

    public ManagedDialog dialog;
    public View closeView;
    public EditText passwordView;
    public View progressView;
    public TextView loginButton;
    public boolean interceptTouch = false;


    public VisitorLoginPopup(Context context, Callback2 callback) {
        this.context = context;
        this.callback = callback;
        this.dialog = new ManagedDialog(context, R.style.anchorDialog);
        // requestWindowFeature has to run before setContentView below, because Android rejects a
        // feature request once content has been added.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        this.dialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 288 dp is converted to pixels for the current screen density, and the height follows the
        // content.
        layoutParams.width = ScreenUtils2.dpToPx(288.0F);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.dialog.onWindowAttributesChanged(layoutParams);

        this.dialog.setContentView(R.layout.dialog_login_visitor);

        this.closeView = dialog.findViewById(R.id.img_close);
        closeView.setOnClickListener(new VisitorLoginCloseClickListener(this));
        passwordView = (EditText) dialog.findViewById(R.id.et_password);
        passwordView.addTextChangedListener(new PasswordTextWatcher(this));
        progressView = dialog.findViewById(R.id.progress_wait);
        loginButton = (TextView) dialog.findViewById(R.id.login_tv);
        // The button starts disabled, and this class itself never enables it.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(new VisitorLoginButtonClickListener(this));

    }

    public boolean isShowing() {
        // Checks dialog for null first, so this returns false rather than throwing if dialog has
        // been cleared.
        return dialog != null && dialog.isShowing();
    }

    public final void hideKeyboard() {

        View view = dialog.getCurrentFocus();

        // Nothing happens without a focused view or an input method service. The call passes flag
        // 0, so the keyboard hides no matter how it was shown.
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    public void resetState() {
        interceptTouch = false;
        dialog.setCancelable(true);
        progressView.setVisibility(View.GONE);
    }
}
