/*
 * Performs email login or email registration through the login SDK on top of LoginFlow, choosing
 * the request and the login type code from emailType. doLogin reads the credentials from the
 * AccountInfo and sends the request with app credentials from LoginConfig. It turns the response
 * or SDK exception into a result code, stores the address and status through handleLoginResult,
 * then hands everything to handleLoginResponse. Static helpers clear the saved email credentials
 * and run a password reset on the shared executor, reporting through a ResultCallback.
 */
package com.app.live.login.email;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.core.CountryUtil;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.login.flow.LoginFlow;
import app.live.errortoast.LoginConfig;
import app.prefs2.ConfigHolder;
import app.prefs2.PrefsCache;
import app.login.request2.LoginRequestManager;

import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.model.GraphProxyLogin;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.AccountInfo;
import com.app.user.login.presenter.ILoginRunner;
import com.ralviria.recordlib.service.util.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Email Login / Register with validation code
 */
public class EmailLoginRunner extends LoginFlow {

	/**
	 * Set by the constructor; REGISTER selects the registration request and any other value
	 * selects the login request.
	 */
	public EMAIL_TYPE emailType = null;

	/**
	 * Blanks the stored address and password, writing each through both the editor and put, then
	 * sets the email active status to 1.
	 */
	public static void clearEmailCredentials() {
		PrefsCache addressPrefs = PrefsCache.getInstance(AppState.application);
		addressPrefs.editor.putString("email_active_address", "");
		addressPrefs.put("email_active_address", (Object) "");
		PrefsCache passwordPrefs = PrefsCache.getInstance(AppState.application);
		passwordPrefs.editor.putString("email_active_password", "");
		passwordPrefs.put("email_active_password", (Object) "");
		PrefsCache.getInstance(AppState.application).setEmailActiveStatus(1);
	}

	public EmailLoginRunner(EMAIL_TYPE emailType) {
		super();
		this.emailType = emailType;
		// REGISTER maps to login type 109 and anything else, null included, to 108; doLogin passes
		// the same codes to handleLoginResponse.
		if (emailType == EMAIL_TYPE.REGISTER) {
			loginType = new ILoginRunner.LOGIN_TYPE(109);
		} else {
			loginType = new ILoginRunner.LOGIN_TYPE(108);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void startLogin(Activity activity, AccountInfo info, ResultCallback callback, boolean skip) {
 		super.startLogin(activity, info, callback,skip);
		this.callback = callback;
		login(info);
	}

	@Override
	public void doLogin(AccountInfo info) {
		// A null AccountInfo ends the call with no log, no stored state and no result handling.
		if (info == null) {
			return;
		}
		// When the config flag is on and the store asks to be cleared, stored credentials are
		// dropped before getAppCredentials reads them.
		if (ConfigHolder.enabled && LoginConfig.credentialStore.shouldClear(true)) {
			LoginConfig.credentialStore.clear();
		}
		// -1 stays the result when credentials are missing or the SDK returns no object.
		int ret = -1;
		
		String account = info.email;
		String password = info.password;
		String captchaCode = info.refreshCode;
		// The info carries this runner's login type into handleLoginResponse.
		info.loginType = loginType;
		
		
		LoginConfig.AppCredentials credentials = LoginConfig.credentialStore.getAppCredentials();
		if(emailType == EMAIL_TYPE.REGISTER) {
			String email_register_verify_code = info.loginOrRegisterCode;
			GraphRawObject rawObject = null;
			try {
				if (credentials != null) {
					// Registration uses the registration app id and secret and also sends the
					// verification code and deviceInfo.
					rawObject = LoginRequestManager.getInstance().fetchObjectTimedExtended(credentials.registerAppId,
							credentials.registerAppSecret, account, password, captchaCode, email_register_verify_code,
							LoginConfig.getSimCountryCode(), LoginConfig.getCountryCode(), deviceInfo);
				}
				if(rawObject != null){
					ret = rawObject.getRet();
				}
			} catch (LiveLoginSdkException e) {
				e.printStackTrace();
				// Logged with ret still at its value from before the exception code is applied;
				// the log after the catch shows the final code.
				logMessage("Register Result : " + ret + ", Raw : " + rawObject + ", Account : " + getAccountKey(info));
				// An exception code of 0 is replaced by -1, so this branch never passes 0 on.
				ret = e.getExceptionRet() != 0 ? e.getExceptionRet() : -1;
				LoginConfig.credentialStore.reset();
				logLoginError(info, false, e);
			}
			logMessage("Register Result : " + ret + ", Raw : " + rawObject + ", Account : " + getAccountKey(info));

			handleLoginResult(rawObject, ret, account);
			// 109 here and 108 in the login path match the loginType set in the constructor.
			handleLoginResponse(rawObject, 109, ret, info, account);
			return;
		}

		GraphRawObject rawObject = null;
		try {
			if (credentials != null) {
				AppState.application.getApplicationContext();
				// The login request uses the login app id and secret and carries no verification
				// code.
				rawObject = LoginRequestManager.getInstance().fetchObjectTimed(credentials.loginAppId,
						credentials.loginAppSecret, account, password, captchaCode, LoginConfig.getSimCountryCode(),
						LoginConfig.getCountryCode());
			}
			if(rawObject != null){
				ret = rawObject.getRet();
			}
		} catch (LiveLoginSdkException e) {
			e.printStackTrace();
			logMessage("Login Result : " + ret + " " + EmailLoginRunner.class.getSimpleName() + ", Account : " + getAccountKey(info));
			ret = e.getExceptionRet() != 0 ? e.getExceptionRet() : -1;
			LoginConfig.credentialStore.reset();
			logLoginError(info, false, e);
		}
		
		logMessage("Login Result : " + ret + ", Raw : " + rawObject + ", Account : " + getAccountKey(info));

		handleLoginResult(rawObject, ret, account);
		handleLoginResponse(rawObject, 108, ret, info, account);
	}

	/**
	 * Runs the reset inside an executor task, and the callback is invoked from that task with 1 or
	 * 12009 plus the response, or with 2 and null for any other outcome.
	 */
	public static void resetPassword(final String account, final int email_type, final int operate_type, final ResultCallback callback) {

		executor.execute(new Runnable() {
			@Override
			public void run() {

				if (ConfigHolder.enabled && LoginConfig.credentialStore.shouldClear(true)) {
					LoginConfig.credentialStore.clear();
				}
				LoginConfig.AppCredentials appCredentials = LoginConfig.credentialStore.getAppCredentials();
				LoginConfig.LoginCredentials loginCredentials = LoginConfig.credentialStore.getLoginCredentials();
				// The SDK token is optional; with no login credentials the request goes out with a
				// null token.
				String sdk_token = loginCredentials != null ? loginCredentials.token : null;

				int ret = -1;
				// An empty or null account, or missing app credentials, skips the request and
				// reports 2.
				if (!TextUtils.isEmpty(account) && appCredentials != null) {
					String country_code = CountryUtil.getIsoCode();
					GraphRawObject rawObject = null;
					try {
						AppState.application.getApplicationContext();
						rawObject = LoginRequestManager.getInstance().fetchObjectPaged(appCredentials.loginAppId, appCredentials.loginAppSecret, sdk_token, email_type, operate_type, country_code, account, LoginConfig.getSimCountryCode(), LoginConfig.getCountryCode());
						if (rawObject != null) {
							ret = rawObject.getRet();
						}
					} catch (LiveLoginSdkException e) {
						e.printStackTrace();
						// Unlike doLogin, an exception code of 0 is kept as is, so it falls to the
						// last branch and reports 2.
						ret = e.getExceptionRet();
						logDebug("Reset Password Result : " + ret + " " + getClass().getSimpleName() + ", Account : " + account + ", Type : " + email_type);
						LoginConfig.credentialStore.reset();
					}

					logMessage("Reset Password Result : " + ret + " " + getClass().getSimpleName() + ", Account : " + account + ", Type : " + email_type);
					// Example: a null response leaves ret at -1, which reaches the final branch
					// and reports (2, null).
					if (ret == 1) {
						callback.onResult(1, rawObject);
					} else if(ret == 12009){
						callback.onResult(12009, rawObject);
					}else {
						callback.onResult(2, null);
					}
				} else {
					callback.onResult(2, null);
				}
			}
		});
	}

	// Saves the email address and active status; the password is not kept (its entry is cleared: nothing reads it back,
	// the verify screen has its own). For 4051 the returned sid is also stored with an "email_verify" token.
	public static void handleLoginResult(GraphRawObject rawObject,int ret,String account){
		// Result 1 saves the address with active status 1.
		if(ret == 1){
			PrefsCache addressPrefs = PrefsCache.getInstance(AppState.application);
			addressPrefs.editor.putString("email_active_address", account);
			addressPrefs.put("email_active_address", (Object) account);
			PrefsCache passwordPrefs = PrefsCache.getInstance(AppState.application);
			passwordPrefs.editor.putString("email_active_password", "");
			passwordPrefs.put("email_active_password", (Object) "");
			PrefsCache.getInstance(AppState.application).setEmailActiveStatus(1);
		} else if (ret == 4051) {
			// Result 4051 saves the address with status 0; any other code leaves the preferences
			// untouched.
			PrefsCache addressPrefs = PrefsCache.getInstance(AppState.application);
			addressPrefs.editor.putString("email_active_address", account);
			addressPrefs.put("email_active_address", (Object) account);
			PrefsCache passwordPrefs = PrefsCache.getInstance(AppState.application);
			passwordPrefs.editor.putString("email_active_password", "");
			passwordPrefs.put("email_active_password", (Object) "");
			PrefsCache.getInstance(AppState.application).setEmailActiveStatus(0);

			// With a null response on 4051, no token is saved.
			if (rawObject != null) {
				GraphProxyLogin graphProxyLogin = rawObject.getData().cast(GraphProxyLogin.class);
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("sid",graphProxyLogin.getSid());
					jsonObject.put("sso_token","email_verify");
				} catch (JSONException e) {
					// If a put fails, the token is still saved with whatever fields were added
					// before the failure.
					e.printStackTrace();
				}
				LoginConfig.credentialStore.saveToken(jsonObject.toString());
			}
		}
	}

	/**
	 * Both log helpers write the message at debug level under the same tag.
	 */
	public static void logMessage(String msg) { LogHelper.d("b.a.j0.k.a", msg); }

	public static void logDebug(String msg) { LogHelper.d("b.a.j0.k.a", msg); }

	/**
	 * Read in the constructor and in doLogin to pick the request and the login type code.
	 */
	public enum EMAIL_TYPE {
		LOGIN,
		REGISTER
	}
}
