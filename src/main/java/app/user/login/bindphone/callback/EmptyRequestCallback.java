/*
 * A result callback that ignores every result it receives.
 */
package app.user.login.bindphone.callback;

import app.net.callback.ResultCallback;

import com.app.user.login.view.activity.bindphone.UnbindPhoneAct;

public class EmptyRequestCallback implements ResultCallback {

    public EmptyRequestCallback(UnbindPhoneAct activity) {
    }

    @Override
    public void onResult(int result, Object data) {

    }
}
