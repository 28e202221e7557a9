/*
 * Drives Google sign-in for binding a YouTube account. onCancel builds an auto-managed
 * GoogleApiClient and launches the sign-in screen. onActivityResult hands the result to
 * GoogleAccountFetcher on the thread pool, and onBindDone revokes access and signs out afterwards.
 * The activity, the current client and the last sign-in result are public fields read by the
 * fetcher and AuthErrorHandler. Request code 1 marks the sign-in screen. Codes 1001 and 1002 mark
 * Play Services resolution and auth recovery, and both retry the fetch with the stored result.
 */
package app.user.login.social.google;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import app.net.callback.ResultCallback;
import app.task.ThreadPool;
import social.bind.BindHandler;

import com.app.live.activity.BaseActivity;
import com.app.util.PermissionUtil;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;

public class GoogleLogin extends BindHandler implements GoogleApiClient.OnConnectionFailedListener {
    public BaseActivity activity = null;
    /**
     * Kept so that a retry after request 1001 or 1002 can reuse the earlier sign-in result; it
     * stays null until the first sign-in returns.
     */
    public GoogleSignInResult signInResult = null;
    /**
     * At most one client is held; it is replaced on each sign-in and cleared after sign-out.
     */
    public GoogleApiClient googleClient = null;

    public GoogleLogin(BaseActivity context, ResultCallback onresult) {
        super();
        activity = context;
        listener = onresult;
    }

    @Override
    public void onCancel() {
        // When an account permission is missing, only the permission request is made. Sign-in does
        // not start, so the caller must trigger it again after the grant.
        if(PermissionUtil.isAnyPermissionDenied(PermissionUtil.accountPermissions)) {
            ActivityCompat.requestPermissions(activity, PermissionUtil.accountPermissions, 0);
            return ;
        }
        // 完整要求配置
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestServerAuthCode("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // An activity can auto-manage only one client per id. The old client must stop
        // auto-management and disconnect before a new one is built; otherwise build() throws
        // IllegalStateException.
        if (activity != null) {
            if (googleClient != null) {
                googleClient.stopAutoManage(activity);
                googleClient.disconnect();
                googleClient = null;
            }
        }
        // The client is built only when both the activity and the listener are set.
        if (activity != null && listener != null) {
            try {
                googleClient = new GoogleApiClient.Builder(activity)
                        .enableAutoManage(activity, this)
                        .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                        .addApi(Plus.API)
                        .build();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                listener.onResult(2,e);
                return;
            }
        }
        // The result arrives in onActivityResult with request code 1.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient);
        activity.startActivityForResult(signInIntent, 1);
    }

    @Override
    public void onBindDone() {
        if (activity == null) return;
        // Posted to the activity's main handler, so all the client work below runs on that
        // handler's thread.
        activity.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // There are two paths. A live client is revoked and signed out. With no live
                // client, a new one is built and connected, and its onConnected re-enters
                // onBindDone, which then takes this branch. Example: googleClient is null, so the
                // else branch connects; onConnected fires, and the second call revokes.
                if (googleClient != null && (googleClient.isConnected() || googleClient.isConnecting())) {
                    try {
                        final GoogleApiClient client = googleClient;
                        // Sign-out is chained after revoke completes, and teardown after sign-out,
                        // so each step uses the same captured client.
                        Auth.GoogleSignInApi.revokeAccess(client).setResultCallback(new com.google.android.gms.common.api.ResultCallback<Status>() {
                            @Override
                            public void onResult(Status revokeStatus) {
                                Auth.GoogleSignInApi.signOut(client).setResultCallback(new com.google.android.gms.common.api.ResultCallback<Status>() {
                                    @Override
                                    public void onResult(Status signOutStatus) {
                                        try {
                                            // A new sign-in may have replaced googleClient while
                                            // these calls were pending, so only the client that
                                            // was revoked is torn down.
                                            if (googleClient != null && googleClient == client) {
                                                googleClient.stopAutoManage(activity);
                                                googleClient.disconnect();
                                                googleClient = null;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {

                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                                .requestServerAuthCode("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                                .requestEmail()
                                .build();

                        googleClient = new GoogleApiClient.Builder(activity)
                                .enableAutoManage(activity, GoogleLogin.this)
                                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                                .addApi(Plus.API)
                                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                                    @Override
                                    public void onConnected(Bundle bundle) {
                                        // Re-entering onBindDone with a connected client leads
                                        // into the revoke branch rather than another rebuild.
                                        if (googleClient != null && (googleClient.isConnected() || googleClient.isConnecting())) {
                                            onBindDone();
                                        }
                                    }

                                    @Override
                                    public void onConnectionSuspended(int i) {

                                    }
                                })
                                .build();
                        googleClient.connect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure opens the Play Services resolution screen under request code 1001,
        // which onActivityResult handles; if that screen cannot be launched, connecting is
        // retried. Otherwise the listener gets status 2 with the integer error code instead of an
        // exception.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(activity, 1001);
            } catch (IntentSender.SendIntentException e) {
                googleClient.connect();
            }
        } else if (listener != null) {
            listener.onResult(2, connectionResult.getErrorCode());
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        // Request code 1 is the sign-in screen from onCancel. The result, successful or not, goes
        // to the fetcher, which checks isSuccess itself.
        if (requestCode == 1) {
            signInResult = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            ThreadPool.execute2(new GoogleAccountFetcher(this, signInResult));
        } 
        // 1001: Play Services error dialog, 1002: auth recovery (see AuthErrorHandler)
        else if( requestCode == 1002 ||
                 requestCode == 1001 ){
            // -1 is Activity.RESULT_OK. A retry needs the earlier sign-in result, so any other
            // outcome reports status 2 with no payload.
            if (resultCode == -1 && signInResult != null) {
                ThreadPool.execute2(new GoogleAccountFetcher(this, signInResult));
            } else {
                if (listener != null) {
                    listener.onResult(2, null);
                }
            }
        }
    }
}
