/*
 * Login flow for login type 112 that hands the interactive sign-in to a handler class built by
 * reflection, then exchanges the resulting ID token with the app's login server itself. startLogin
 * and init both call ensureDelegate first, so the handler is built from whichever Context arrives
 * first and reused afterwards. onActivityResult forwards only once that handler exists. doLogin
 * appends a pipe to the account's idToken, posts it through LoginRequestManager, and passes either
 * the response or the exception's code to handleLoginResponse.
 */
package app.login.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.live.errortoast.LoginConfig;
import app.login.flow.LoginFlow;
import app.login.flow.LoginHandler;
import app.login.request2.LoginRequestManager;

import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class HuaweiLogin extends LoginFlow {
   /**
    * Null until ensureDelegate succeeds, and stays null if reflection fails, so every forwarding
    * method checks it before use.
    */
   public LoginHandler delegate;

   public HuaweiLogin() {
      super.loginType = new ILoginRunner.LOGIN_TYPE(112);
   }

   @Override
   public void startLogin(Activity activity, AccountInfo info, ResultCallback callback, boolean flag) {
      super.callback = callback;
      // When the handler cannot be built, the caller hears at once through the stored callback
      // with code 2, and no sign-in starts.
      if(this.ensureDelegate(activity)) {
         this.delegate.startLogin(activity, info, callback, flag);
      } else {
         super.callback.onResult(2, "00001 3 HuaweiSign-in not available");
      }
   }

   /**
    * Returns whether a handler is available; once one is set, later calls skip reflection and
    * ignore their Context argument.
    */
   public final boolean ensureDelegate(Context context) {
      if(this.delegate == null) {
         // the Huawei implementation is loaded by reflection; if it cannot be created the delegate stays unset
         try {
            Constructor constructor = Class.forName("com.app.live.login.huawei.HuaweiIdLogin4").getDeclaredConstructor(new Class[]{Context.class, HuaweiLogin.class});
            // setAccessible lets the constructor be called even if it is not public; this flow is
            // passed in as the second argument.
            constructor.setAccessible(true);
            this.delegate = (LoginHandler)constructor.newInstance(new Object[]{context, this});
         } catch (ClassNotFoundException e) {
         } catch (NoSuchMethodException e) {
         } catch (IllegalAccessException e) {
         } catch (InstantiationException e) {
         } catch (InvocationTargetException e) {
         }
      }

      boolean available;
      if(this.delegate != null) {
         available = true;
      } else {
         available = false;
      }

      return available;
   }

   @Override
   public void doLogin(AccountInfo info) {
      // For an idToken "abc" the posted token is "abc|"; a null idToken becomes "null|", because
      // StringBuilder appends null as text.
      StringBuilder builder = new StringBuilder();
      builder.append(info.idToken).append("|");
      String token = builder.toString();
      // ret stays -1 when no credentials are stored or the request returns null, and that -1
      // reaches handleLoginResponse with a null object.
      int ret = -1;
      GraphRawObject object = null;

      int result;
      try {
         LoginConfig.Builder credentials = LoginConfig.credentialStore.load();
         if(credentials != null) {
            Application application = AppState.application;
            object = LoginRequestManager.getInstance().fetchObjectFlagged(credentials.appKey, credentials.appSecret, token, "", "177", true, LoginConfig.getDeviceType(), LoginConfig.getDeviceVersion(), super.deviceInfo);
         }

         if(object != null) {
            ret = object.getRet();
         }

         result = ret;
      } catch (LiveLoginSdkException e) {
         e.printStackTrace();
         // On an SDK exception the object stays null and the exception's own code becomes the
         // result, after the error is logged.
         result = e.getExceptionRet();
         this.logLoginError(info, false, e);
      }

      // Reached after both the normal path and the caught SDK exception, so the response handler
      // runs once per doLogin call.
      super.handleLoginResponse(object, 112, result, info, "");
   }

   @Override
   public void init(Context context) {
      if(this.ensureDelegate(context)) {
         this.delegate.init(context);
      }

   }

   /**
    * Results are dropped until the handler exists, so they reach it only after startLogin or init
    * has built it.
    */
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      if(this.delegate != null) {
         this.delegate.onActivityResult(requestCode, resultCode, data);
      }

   }
}
