package app.login.facebook;

import app.context.AppState;

// Reports a timeout if neither status reached success in the meantime.
public class LoginTimeoutTask implements Runnable {
    public final FacebookLoginHelper loginHelper;

    public LoginTimeoutTask(FacebookLoginHelper facebookLoginHelper) {
        this.loginHelper = facebookLoginHelper;
    }

    @Override
    public void run() {
        if (this.loginHelper.resultCallback != null) {
            // Locks the same callback object that onLoginSuccess locks when it sets sdkStatus, so
            // the read below sees either the old value or the new one.
            synchronized (this.loginHelper.resultCallback) {
                int r0 = this.loginHelper.sdkStatus;
                int r1 = this.loginHelper.requestStatus;

                if (r0 != 1) {
                    if (r1 != 1) {
                        this.loginHelper.resultCallback.onResult(2, "00001 6");
                        AppState.onEvent(500, 2, "00001 6");
                    }
                }
            }
        }
    }
}
