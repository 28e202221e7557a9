/*
 * Gathers session helpers for the networking layer: reporting host-check results, building the
 * common query string, and reacting to session error codes from server responses. doSessionCheck
 * and stopSessionCheck share SessionCheckState.sessionCheckEnabled: once stopSessionCheck clears
 * it, doSessionCheck returns true without acting until SessionResumeTask sets it again a minute
 * later. The handled error codes log out through NotiShowConfig and open a login flow, two of them
 * only for a logged-in user.
 */
package app.core;

import app.api.SessionManager;
import app.api.UserSession;
import app.hostcheck.HostCheckHolder;
import app.live.errortoast.LoginConfig;
import app.log2.CommonStrings;
import app.prefs2.PrefsCache;
import app.share.SupportHelper;
import app.task.BackgroundExecutor;

import com.app.BloodEyeApplication;
import com.app.live.activity.VideoListActivity;
import com.app.live.utils.CommonsSDK;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.user.account.UserForbidBO;
import com.appsflyer.AppsFlyerLib;
import com.ralviria.recordlib.service.util.LogHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SessionUtil {

	/**
	 * Parses the url and passes it with the success flag to HostCheckHolder's listener if one is
	 * set; a malformed url only prints its stack trace and the listener is not called.
	 */
	public void notifyHostCheck(String url, boolean success) {
		try {
			HostCheckHolder holder = HostCheckHolder.INSTANCE;
			URL checkedUrl = new URL(url);
			HostCheckHolder.Listener callback = holder.listener;
			if (callback != null) {
				callback.onResult(checkedUrl, success);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Yields a string like tuid=123&token=abc&netst=...&countryCode=US, plus &sso_token=... when
	 * login credentials are stored; token, country code and sso token are URL-encoded, tuid and
	 * netst are not.
	 */
	public String buildCommonParams() {
		StringBuilder sb = new StringBuilder();
		sb.append(CommonStrings.newBuilder("tuid=").append(UserSession.instance.getUserId()).append("").toString());
		sb.append("&token=" + URLEncoder.encode(SessionManager.INSTANCE.getToken()));
		sb.append("&netst=" + CommonsSDK.getNetworkType());
		sb.append("&countryCode=" + URLEncoder.encode(CountryUtil.getIsoCode()));
		LoginConfig.LoginCredentials loginInfo = LoginConfig.CredentialStore.get();
		if (loginInfo != null) {
			sb.append(CommonStrings.newBuilder("&sso_token=").append(URLEncoder.encode(loginInfo.ssoToken)).toString());
		}
		return sb.toString();
	}

	public String getDeviceInfo() {
		return SupportHelper.getSmDeviceId();
	}

	/**
	 * Pauses session checks for 60 seconds; a repeated call while already paused returns early, so
	 * it neither schedules a second resume task nor extends the pause.
	 */
	public void stopSessionCheck() {
		if (!SessionCheckState.sessionCheckEnabled) {
			return;
		}
		SessionCheckState.sessionCheckEnabled = false;
		CommonStrings.newBuilder("000000000stopSessionCheck: ").append(SessionCheckState.sessionCheckEnabled).toString();
		BackgroundExecutor.postDelayed(new SessionResumeTask(), 60000L);
	}

	/**
	 * Returns the AppsFlyer SDK's id for this install, looked up with the application instance as
	 * context.
	 */
	public String getAppsFlyerUid() {
		// appsflyer
		AppsFlyerLib appsFlyerLib = AppsFlyerLib.getInstance();
		return appsFlyerLib.getAppsFlyerUID(BloodEyeApplication.instance);
	}

	/**
	 * Returns true only while checks are paused, before any logging or handling; every other path
	 * returns false, including unrecognised codes.
	 */
	public boolean doSessionCheck(String url, int errcode, String msg) {
		boolean result = false;
		if (!SessionCheckState.sessionCheckEnabled) {
			result = true;
			return result;
		}

		StringBuilder sbLog = new StringBuilder();
		sbLog.append("doSessionCheck: ").append(url).append(" ").append(errcode);
		String log = sbLog.toString();

		switch(errcode) {
		// Token error: always logged, but the logout and login flow happen only for a logged-in
		// user.
		case 402:
			LogHelper.d("SessionUtil", CommonStrings.newBuilderFive("startLogin TOKEN_ERROR url = ", url, " rawResponse = ", msg, " isAccountLogIn = ").append(UserSession.instance.isLoggedIn()).toString());
			if (UserSession.instance.isLoggedIn()) {
				// The account info is cloned before logoutOnErrorCode runs, and the clone is what
				// the login flow receives.
				AccountInfo accountInfo = UserSession.instance.getAccountInfo().clone();
				NotiShowConfig.logoutOnErrorCode(2,errcode);
				VideoListActivity.startLoginFlow(BloodEyeApplication.instance, 13, 66, 11, null, accountInfo);
			}
			break;
		// Unlike the 402 and 410 branches, this one does not check login state before cloning the
		// account info and logging out.
		case 201:
			AccountInfo accountInfo2 = UserSession.instance.getAccountInfo().clone();
			LogHelper.d("SessionUtil","startLogin LIVING_AT_OTHER_PLACE url = "+url+" rawResponse = "+msg);
			NotiShowConfig.logoutOnErrorCode(2,errcode);
			VideoListActivity.startLoginFlow(BloodEyeApplication.instance, 12, 18, 11, null, accountInfo2);
			break;
		// Token expiry: for a logged-in user the raw response is saved as the logout notice before
		// the login flow starts; otherwise nothing happens, not even logging.
		case 410:
			if (UserSession.instance.isLoggedIn()) {
				AccountInfo accountInfo3 = UserSession.instance.getAccountInfo().clone();
				LogHelper.d("SessionUtil", CommonStrings.newBuilderFive("startLogin TOKEN_EXPIRE url = ", url, " rawResponse = ", msg, " isAccountLogIn = ").append(UserSession.instance.isLoggedIn()).toString());
				NotiShowConfig.logoutOnErrorCode(2,errcode);
				PrefsCache.getInstance(BloodEyeApplication.instance).setUserLogoutNotice(msg);
				VideoListActivity.startLoginFlow(BloodEyeApplication.instance, 14, 514, 11, null, accountInfo3);
			}
			break;
		// Forbidden user: msg is parsed as JSON to fill the UserForbidBO handed to the forbid
		// login flow.
		case 444:
			UserForbidBO userForbidBO = new UserForbidBO();
			try {
				// If msg is not JSON or lacks a data object, the JSONException is printed and the
				// bean goes on with whatever fields were set so far, possibly none.
				JSONObject object = new JSONObject(msg);
				JSONObject dataObj = object.getJSONObject("data");
				userForbidBO.setUid(dataObj.optString("uid"));
				userForbidBO.setNickname(dataObj.optString("nickname"));
				userForbidBO.setForbidTime(dataObj.optLong("lasttime"));
				userForbidBO.setForbidDays(dataObj.optInt("type"));
				userForbidBO.setForbidType(dataObj.optInt("desctype"));
				userForbidBO.setReason((dataObj.optString("text")));
				userForbidBO.setExtra(dataObj.optString("short_id"));
				userForbidBO.setAvatar(dataObj.optString("face"));
				// forbid_info, when present, overrides the days and reason taken from data and
				// adds a level and the image list; a missing or empty images array gives an empty
				// list.
				JSONObject forbidObj = dataObj.optJSONObject("forbid_info");
				if (forbidObj != null) {
					userForbidBO.setForbidDays(forbidObj.optInt("type"));
					userForbidBO.setLevel(forbidObj.optInt("sub_type"));
					userForbidBO.setReason(forbidObj.optString("warningmsg"));
					JSONArray jsonArray = forbidObj.optJSONArray("images");
					List<String> stringList = new ArrayList<>();
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							stringList.add(jsonArray.optString(i));
						}
					}
					userForbidBO.setBlockedIds(stringList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogHelper.d("SessionUtil","startLogin USER_FORBIDEN url = "+url+" rawResponse = "+msg);
			NotiShowConfig.logoutOnErrorCode(2,errcode);
			VideoListActivity.startLoginFlowWithForbid(BloodEyeApplication.instance, 15, 34, 6, null, null, userForbidBO);
			break;
		default:
			break;
		}
		return result;
	}
}
