/*
 * Wraps a Google sign-in client bound to one activity and configured for default sign-in plus
 * email and a server ID token. It also extracts the signed-in account from the intent returned by
 * the sign-in screen.
 */
package app.login.google;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInHelper {

    public final Activity activity;
    public final GoogleSignInClient client;

    public GoogleSignInHelper(@NonNull Activity activity) {
        this.activity = activity;
        // The ID token requested here is what GoogleLoginRunner copies into AccountInfo.idToken
        // and sends to the login server.
        GoogleSignInOptions options = new GoogleSignInOptions
            .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
            .requestEmail()
            .build();

        this.client = GoogleSignIn.getClient(activity, options);
    }

    /**
     * Returns null, after printing the stack trace, when the task holds an ApiException instead of
     * an account; the runner then reports "00001 2".
     */
    public GoogleSignInAccount getSignedInAccount(@NonNull Intent intent) {
        GoogleSignInAccount googleAccount = null;
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
        try {
            googleAccount = task.getResult(ApiException.class);
        } catch (ApiException exception) {
            exception.printStackTrace();
        }
        return googleAccount;
    }

}
