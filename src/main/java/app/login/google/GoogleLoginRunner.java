/*
 * Runs a Google login as a LoginFlow of type 102. startLogin builds a GoogleSignInHelper and
 * launches its sign-in screen with request code 1. onActivityResult turns a successful result into
 * an AccountInfo filled from the Google account and passes it to login, while other outcomes reach
 * the caller as status 2. doLogin sends the ID token to the login server and passes the outcome to
 * handleLoginResponse. activity and callback are read by the result and connection-failure
 * handlers, so startLogin or init must set them first.
 */
package app.login.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import app.api.UserSession;
import app.context.AppState;
import app.live.errortoast.LoginConfig;
import app.login.flow.LoginFlow;
import app.login.request2.LoginRequestManager;
import app.net.callback.ResultCallback;
import app.log2.CommonStrings;

import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleLoginRunner extends LoginFlow implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Used to launch a resolution in onConnectionFailed; startLogin sets it and init may replace
     * it.
     */
    public Activity activity = null;
    public GoogleSignInHelper googleHelper = null;

    public GoogleLoginRunner() {
        this.loginType = new ILoginRunner.LOGIN_TYPE(102);
    }

    @Override
    public void startLogin(Activity activity, AccountInfo accountInfo, ResultCallback resultCallback, boolean forceSignOut) {
        super.startLogin(activity, accountInfo, resultCallback, forceSignOut);
        this.activity = activity;
        this.callback = resultCallback;

        this.googleHelper = new GoogleSignInHelper(this.activity);
        // Sign-out starts asynchronously and is not awaited. The sign-in screen below launches
        // right away, and SignOutCompleteListener's body is empty.
        if (forceSignOut) {
            GoogleSignInHelper helper = this.googleHelper;
            helper.client.signOut().addOnCompleteListener(helper.activity, new SignOutCompleteListener(helper));
        }
        GoogleSignInHelper helper = this.googleHelper;
        Intent signInIntent = helper.client.getSignInIntent();
        helper.activity.startActivityForResult(signInIntent, 1);
    }

    @Override
    public void doLogin(AccountInfo accountInfo) {
        String str = "";
        GraphRawObject googleAuthorCodeRequest = null;
        // The token sent is the ID token followed by "|", so "abc" becomes "abc|"; the refresh
        // argument is empty.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(accountInfo.idToken);
        stringBuilder.append("|");
        int res = -1;
        try {
            LoginConfig.AppCredentials credentials = LoginConfig.CredentialStore.load();
            if (credentials != null) {
                Context context = AppState.application;
                googleAuthorCodeRequest = LoginRequestManager.getInstance().fetchObjectFlagged(
                        credentials.clientId,
                        credentials.clientSecret,
                        stringBuilder.toString(),
                        "",
                        "210",
                        true,
                        LoginConfig.getPrimaryKey(),
                        LoginConfig.getSecondaryKey(),
                        deviceInfo
                );
            }

            if (googleAuthorCodeRequest != null) {
                res = googleAuthorCodeRequest.getRet();
            }
        } catch (LiveLoginSdkException e) {
            // Unlike the Facebook runner, this keeps the stored credentials, and res takes the
            // exception's code.
            e.printStackTrace();
            res = e.getExceptionRet();

            logLoginError(accountInfo, false, e);
        }

        // Called on every path; res stays -1 when no credentials are stored or the server returns
        // nothing.
        handleLoginResponse(googleAuthorCodeRequest, 102, res, accountInfo, str);
    }

    @Override
    public void init(Context context) {
        // Only an Activity context replaces activity; anything else keeps the previous one.
        if (context != null) {
            if (context instanceof Activity) {
                this.activity = (Activity) context;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so any other request code or a cancelled sign-in ends here
        // with status 2 and "00001 1".
        if (requestCode != 1 || resultCode != -1) {
            String str = "";
            StringBuilder builder = CommonStrings.formatRequest("requestCode : ", requestCode, ", resultCode : ", resultCode, ", data : ");
            String dataToString = data != null ? data.toString() : str;
            CommonStrings.appendAndLog(builder, dataToString, "b.a.j0.k.h.a");

            this.callback.onResult(2, "00001 1");
            AppState.onEvent(500, 3, "00001 1");
            return;
        }

        GoogleSignInAccount googleSignInAccount = this.googleHelper.getSignedInAccount(data);
        if (googleSignInAccount != null) {
            // Starts from a copy of the current session account and blanks nickname and face. It
            // then fills in the ID token, email, display name and id from Google, so face stays
            // empty.
            AccountInfo accountInfo = UserSession.AccountManagerHolder.getInstance().clone();
            accountInfo.nickname = "";
            accountInfo.face = "";
            accountInfo.loginType = this.loginType;

            accountInfo.idToken = googleSignInAccount.getIdToken();
            accountInfo.email = googleSignInAccount.getEmail();
            accountInfo.nickname = googleSignInAccount.getDisplayName();
            accountInfo.accountId = googleSignInAccount.getId();

            login(accountInfo);

        } else {
            // getSignedInAccount returns null when the sign-in task failed with an ApiException.
            this.callback.onResult(2, "00001 2, GoogleSignInAccount null");
            AppState.onEvent(500, 3, "00001 2, GoogleSignInAccount null");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Object str = "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onConnectionFailed : ");
        stringBuilder.append(connectionResult);
        if (connectionResult != null) {
            // With a resolution, the result returns through onActivityResult with request code 1
            // and no failure is reported here. A SendIntentException is reported as a failure
            // below.
            if (connectionResult.hasResolution()) {
                try {
                    connectionResult.startResolutionForResult(this.activity, 1);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached with no resolution, a failed resolution or a null result. The error code is
        // appended, for example "00001 3, ConnectionResult :7", and nothing is appended when
        // connectionResult is null.
        StringBuilder sb = CommonStrings.startBuilder("00001 3, ConnectionResult :");
        if (connectionResult != null) {
            str = Integer.valueOf(connectionResult.getErrorCode());
        }
        sb.append(str);
        String sb2 = sb.toString();
        this.callback.onResult(2, sb2);
        AppState.onEvent(500, 3, sb2);
    }
}
