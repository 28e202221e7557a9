/*
 * Implements the visitor login popup's callback interface with no methods of its own, keeping only
 * the main login activity.
 */
package app.user.login.callback;

import com.app.user.login.view.activity.LoginMainAct;

import app.login.visitor.VisitorLoginPopup;

public class LoginMainPickerListener implements VisitorLoginPopup.Callback2 {
    public final LoginMainAct activity;

    public LoginMainPickerListener(LoginMainAct activity) {
        this.activity = activity;
    }
}
