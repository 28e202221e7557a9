/*
 * Login flow for login type 105 that runs the OAuth code flow in an InstagramOAuth dialog, then
 * signs in to the app's own server with the token obtained. startLogin creates the OAuth helper
 * and shows its dialog, and the helper reports back through authCallback. Its onSuccess fills a
 * clone of the current account, stores the social profile in LoginFlow.pendingSnsAccount and hands
 * the account to login. doLogin posts the stored innerToken and refreshCode and passes the result
 * to handleLoginResponse. The accountInfo, activity and oauth fields carry state between these
 * steps.
 */
package app.login.instagram;

import android.app.Activity;
import android.content.Intent;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.context.AppState;
import app.live.errortoast.LoginConfig;
import app.login.flow.LoginFlow;
import app.login.request2.LoginRequestManager;
import app.net.callback.ResultCallback;

import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.account.social.view.BO.SnsAccountBO;
import com.app.user.login.presenter.ILoginRunner;

public class InstagramLogin extends LoginFlow {
   /**
    * onSuccess is invoked from InstagramOAuth's background token thread, while onFailure comes
    * from its Handler or the dialog's error listener, so the two callbacks need not run on the
    * same thread.
    */
   public InstagramOAuth.TokenCallback authCallback = new InstagramOAuth.TokenCallback() {
      @Override
      public void onFailure(String error) {
         ReportEvent report = new KewlReport("kewl_20003");
         report.values.put("kid", Integer.valueOf(3));
         // k_time is the milliseconds since LoginFlow.loginStartTime; a start at 1000 and a
         // failure at 4500 report 3500.
         long elapsed = System.currentTimeMillis() - LoginFlow.loginStartTime;
         report.values.put("k_time", Long.valueOf(elapsed));
         int typeCode = AccountInfo.getLoginTypeCode(InstagramLogin.this.accountInfo);
         report.values.put("kid2", Integer.valueOf(typeCode));
         report.flush();
         // The caller only sees code 2 with "00001", while the detailed error text goes to the
         // event log.
         InstagramLogin.this.callback.onResult(2, "00001");
         AppState.onEvent(500, 5, "00001 " + error);
      }

      @Override
      public void onSuccess(String accessToken, String id, String username, String profilePicture) {
         InstagramLogin.this.accountInfo = UserSession.AccountManagerHolder.getAccount().clone();
         // Nickname and head image are blanked, and the OAuth access token fills both innerToken
         // and innerTokenExt; doLogin later reads innerToken.
         InstagramLogin.this.accountInfo.nickname = "";
         InstagramLogin.this.accountInfo.bigHeadImgUrl = "";
         InstagramLogin.this.accountInfo.loginType = InstagramLogin.this.loginType;
         InstagramLogin.this.accountInfo.innerToken = accessToken;
         InstagramLogin.this.accountInfo.innerTokenExt = accessToken;
         SnsAccountBO account = new SnsAccountBO();
         account.setPlatform("Instagram");
         account.setSnsUid(id);
         account.setUsername(username);
         // The profile URL is the site's base path with the username appended.
         account.setProfileUrl("https://www.instagram.com/" + username);
         account.setAccessToken(accessToken);
         // Stored in a static field of LoginFlow, so the profile remains reachable by other
         // LoginFlow code after this callback returns.
         LoginFlow.pendingSnsAccount = account;
         InstagramLogin.this.login(InstagramLogin.this.accountInfo);
      }
   };
   public AccountInfo accountInfo = null;
   public Activity activity = null;
   public InstagramOAuth oauth = null;

   public InstagramLogin() {
      super.loginType = new ILoginRunner.LOGIN_TYPE(105);
   }

   @Override
   public void doLogin(AccountInfo info) {
      // innerToken holds the OAuth access token set by authCallback.onSuccess; refreshCode is
      // passed along unchanged.
      String token = info.innerToken;
      String refreshCode = info.refreshCode;
      LoginConfig.Builder credentials = LoginConfig.credentialStore.load();
      GraphRawObject object = null;
      int ret;
      try {
         if(credentials != null) {
            AppState.getAppContext();
            LoginRequestManager manager = LoginRequestManager.getInstance();
            String appKey = credentials.appKey;
            String appSecret = credentials.appSecret;
            LoginConfig configForType = LoginConfig.credentialStore;
            String deviceType = LoginConfig.getDeviceType();
            LoginConfig configForVersion = LoginConfig.credentialStore;
            String deviceVersion = LoginConfig.getDeviceVersion();
            object = manager.fetchObjectFlagged(appKey, appSecret, token, refreshCode, "110", true, deviceType, deviceVersion, super.deviceInfo);
         }
         // When no credentials are stored, object is still null here and ret becomes -1.
         if(object == null) {
            ret = -1;
         } else {
            ret = object.getRet();
         }
      } catch (LiveLoginSdkException e) {
         e.printStackTrace();
         // Unlike the normal path, this clears the credential store before the exception's code is
         // used as the result.
         LoginConfig.credentialStore.clear();
         ret = e.getExceptionRet();
         String log = " result = " + ret + "   " + InstagramLogin.class.getSimpleName();
         this.logLoginError(info, false, e);
      }

      super.handleLoginResponse(object, 105, ret, info, "");
   }

   /**
    * Empty because the OAuth step runs inside a dialog rather than an Activity started for a
    * result.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
   }

   @Override
   public void onStateChanged(InstagramOAuth.LoginStateListener listener) {
      super.onStateChanged(listener);
      // oauth is null until startLogin runs, so a listener set earlier reaches only the
      // superclass, and each new helper from startLogin starts with no listener until this is
      // called again.
      if(this.oauth != null) {
         this.oauth.listener = listener;
      }

   }

   @Override
   public void startLogin(Activity activity, AccountInfo info, ResultCallback callback, boolean flag) {
      // The superclass setup runs first; the activity and callback are stored before the dialog
      // opens, because authCallback reports through the callback.
      super.startLogin(activity, info, callback, flag);
      this.activity = activity;
      super.callback = callback;
      // Each call builds a fresh helper and dialog, and its constructor also overwrites the static
      // redirectUri with the empty string given here.
      this.oauth = new InstagramOAuth(this.activity, "YOUR_INSTAGRAM_CLIENT_ID", "YOUR_INSTAGRAM_CLIENT_SECRET", "");
      this.oauth.callback = this.authCallback;
      this.oauth.show();
   }
}
