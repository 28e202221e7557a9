/*
 * Makes the keyboard's Next action on the verification code field act like a tap on the bind
 * button, and then hides the soft keyboard.
 */
package app.sns.email.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.app.BloodEyeApplication;
import com.app.user.account.social.view.ui.EmailBindVerifiCodeFrg;

public class VerifyCodeEditorActionListener implements TextView.OnEditorActionListener {
    public final EmailBindVerifiCodeFrg fragment;

    public VerifyCodeEditorActionListener(EmailBindVerifiCodeFrg frgRef) {
        this.fragment = frgRef;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other editor action passes through without being handled here.
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            try {
                // The bind button's click listener runs first. The keyboard is then hidden through
                // the code input's window token.
                fragment.bindButton.performClick();
                ((InputMethodManager) BloodEyeApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragment.codeInput.getWindowToken(), 0);
            } catch (Exception e) {
                // Any exception from the click or the keyboard call is printed and swallowed.
                e.printStackTrace();
            }
        }
        // Returning false reports the action as unhandled, so the TextView's default handling
        // still runs.
        return false;
    }
}
