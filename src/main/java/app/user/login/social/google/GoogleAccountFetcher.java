/*
 * Runs on a worker thread after Google sign-in returns. It reads the signed-in account name and
 * exchanges it for an OAuth access token with Plus and YouTube scopes. It then posts a second task
 * that loads the Plus profile, fills an SnsAccountBO and requests the user's YouTube channel,
 * whose response YouTubeChannelCallback handles to finish the bind. Failures of the client, token
 * and profile calls are reported to the login's listener with status 2, except a recoverable auth
 * error, which goes to AuthErrorHandler on the UI thread.
 */
package app.user.login.social.google;

import app.task.BackgroundExecutor;
import app.sns.account.bind.SocialBindRequests;

import com.app.common.http.HttpManager;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;

public class GoogleAccountFetcher implements Runnable {
    public final GoogleLogin login;
    public final GoogleSignInResult signInResult;
    public GoogleAccountFetcher(GoogleLogin login, GoogleSignInResult result) {
        this.login = login;
        this.signInResult = result;
    }
    @Override
    public void run() {
        String accountName;
        try {
            // The two runtime exceptions caught below are reported and end the fetch before any
            // token is requested.
            accountName = Plus.AccountApi.getAccountName(login.googleClient);
        } catch (IllegalStateException e) {
            login.listener.onResult(2, e);
            return ;
        } catch (IllegalArgumentException e) {
            login.listener.onResult(2, e);
            return ;
        }
        String accessToken = null;
        try {
            // getToken blocks on the network, so this must not run on the main thread. On any
            // caught exception accessToken stays null.
            accessToken = GoogleAuthUtil.getToken(login.activity,accountName, "oauth2:https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.profile.emails.read https://www.googleapis.com/auth/youtube https://www.googleapis.com/auth/youtube.force-ssl https://www.googleapis.com/auth/youtube.upload");
        }catch(UserRecoverableAuthException e){
            e.printStackTrace();
            if (login.activity != null) {
                login.activity.runOnUiThread(new AuthErrorHandler(login,e));
            }
        } catch (GoogleAuthException e) {
            e.printStackTrace();
            login.listener.onResult(2, e);
        } catch (IOException e) {
            e.printStackTrace();
            login.listener.onResult(2, e);
        }
        
        final String token = accessToken;
        // The task is posted even when the token failed. It then stops at the null-token check
        // without reporting again, because the catches above have already reported or recovery is
        // pending.
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                // An unsuccessful sign-in result ends silently, with no listener call.
                if (login.listener == null || signInResult == null || !signInResult.isSuccess())
                    return ;
                if( token == null ) return ;
                Person currentPerson = null;
                try {
                    currentPerson = Plus.PeopleApi.getCurrentPerson(login.googleClient);
                } catch (Exception e) {
                    login.listener.onResult(2, e);
                    return ;
                }
                if (currentPerson != null) {
                    SnsAccountBO snsBO = new SnsAccountBO();
                    snsBO.setSnsName(SocialConst.SnsName.YouTube.name);
                    snsBO.setUserId(currentPerson.getId());
                    snsBO.setUserName(currentPerson.getDisplayName());
                    snsBO.setToken(token);               
                    // Asks for the caller's own channels (mine=true), authorized by the token in
                    // the query string.
                    String url = "https://www.googleapis.com/youtube/v3/channels?part=contentDetails&mine=true&access_token=" + token;
                    SocialBindRequests.UrlRequest request = new SocialBindRequests.UrlRequest(url,new YouTubeChannelCallback(login,snsBO,token));
                    HttpManager.getInstance().send(request);
                } else {
                    login.listener.onResult(2, null);
                }
            }
        });
    }
}
