/*
 * Completion listener for the Google sign-out task. It keeps no reference to the helper and its
 * handler does nothing, so the sign-out result is ignored.
 */
package app.login.google;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class SignOutCompleteListener implements OnCompleteListener<Void> {

    public SignOutCompleteListener(GoogleSignInHelper helper) {
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {

    }

}
