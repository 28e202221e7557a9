/*
 * Turns a Google auth failure into a UI step on the activity: a Play Services availability problem
 * shows the standard error dialog, and a user-recoverable auth failure launches its recovery
 * intent. The results come back through GoogleLogin.onActivityResult under request codes 1001 and
 * 1002.
 */
package app.user.login.social.google;

import android.app.Dialog;
import android.content.Intent;

import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class AuthErrorHandler implements Runnable {
    public final GoogleLogin login;
    public final Exception exception;

    public AuthErrorHandler(GoogleLogin login,Exception e) {
        this.login = login;
        this.exception = e;
    }
    @Override
    public void run() {
        // GooglePlayServicesAvailabilityException is a subclass of UserRecoverableAuthException,
        // so it must be tested first. Any other exception type is ignored here.
        if(exception instanceof GooglePlayServicesAvailabilityException) {
            int connectionStatusCode = ((GooglePlayServicesAvailabilityException)exception).getConnectionStatusCode();
            Dialog alert = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, login.activity, 1001);
            alert.show();
        }else if (exception instanceof UserRecoverableAuthException) {
            Intent itt = ((UserRecoverableAuthException) exception).getIntent();
            login.activity.startActivityForResult(itt, 1002);
        }
    }
}
