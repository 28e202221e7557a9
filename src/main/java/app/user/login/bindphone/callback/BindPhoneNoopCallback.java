/*
 * Result callback that discards every result; BindPhoneSubmitCallback hands it to the account
 * binder, so the bind screen never acts on that outcome.
 */
package app.user.login.bindphone.callback;

import app.net.callback.ResultCallback;
import com.app.user.login.view.activity.bindphone.BindPhoneAct;

public class BindPhoneNoopCallback implements ResultCallback {

    public BindPhoneNoopCallback(BindPhoneAct activity) {
    }

    @Override
    public void onResult(int code, Object obj) {
        // no-op: intentionally ignore callback result
    }
}
