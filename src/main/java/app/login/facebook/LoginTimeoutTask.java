/*
 * Runs after the delay posted by FacebookLoginHelper. It reads the current sdkStatus and
 * requestStatus under the lock on the result callback and reports failure "00001 6" when neither
 * is 1.
 */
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
            synchronized (this.loginHelper.resultCallback) {
                int sdkStatus = this.loginHelper.sdkStatus;
                int requestStatus = this.loginHelper.requestStatus;

                // Values are read at run time, not when the task was posted. For example,
                // sdkStatus 0 with requestStatus 2 reports the timeout, while either status at 1
                // suppresses it.
                if (sdkStatus != 1) {
                    if (requestStatus != 1) {
                        this.loginHelper.resultCallback.onResult(2, "00001 6");
                        AppState.onEvent(500, 2, "00001 6");
                    }
                }
            }
        }
    }
}
