/*
 * Applies the app-wide side effects of a login and of a logout. onLoginComplete checks the
 * previous account to decide whether a special login is being continued or replaced. It then makes
 * the new account current and starts messaging, push, skin, cloud-config and login-status work.
 * onLogoutComplete tears the session down: account, pending HTTP requests, token and stored
 * credentials first, then messaging, conversations and notifications.
 */
package app.user.profile.login;

import de.greenrobot.event.EventBus;
import android.text.TextUtils;

import app.analytics.facebook.FacebookEventTracker;
import app.analytics2.SensorsTracker;
import app.api.SessionManager;
import app.api.UserSession;
import app.api.login.state.LoginStateStore;
import app.context.AppState;
import app.crashlog.CrashLogger;
import de.greenrobot.event.EventBus;
import app.group.request.ConversationManager;
import app.letter.chat.LetterDispatcher;
import app.letter.dataoper.MsgDbHelper;
import app.live.errortoast.LoginConfig.CredentialStore;
import app.live.errortoast.LoginConfig.LoginCredentials;
import app.live.uplive.PlaceholderInfo;
import app.pelreto.manager.CmsPullManager;
import app.notification.LocalPicPushMgr;
import app.prefs2.PrefsCache;
import app.push.FcmTokenUploader;
import app.push.PushParamsChecker;
import app.skin.manager.HomePageSkinHelper;
import app.task.BackgroundExecutor;
import app.task.ThreadPool;
import app.user.login.VisitorLoginManager;
import app.user.checklogin.LoginStatusFetcher;
import app.util.ThreadHandlers;

import com.app.BloodEyeApplication;
import com.app.cms_cloud_config.base.BaseParamsConfig;
import com.app.common.http.HttpManager;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.live.utils.CommonsSDK;
import com.app.live.utils.cloudconfig.CloudParamsConfig;
import com.app.notification.NotiShowConfig;
import com.app.user.account.AccountInfo;
import com.app.util.BugReportUtil;
import com.ralviria.recordlib.service.util.LogHelper;
import com.live.imutil.IMManager;
import com.sobot.chat.utils.NotificationUtils;

import social.bind.SocialAccountBinder;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEventHandler {
    public static void onLoginComplete(AccountInfo loginAccount) {
        LogHelper.d("b.a.a.u3.c.i.a", "onLoginComplete uid = " + (loginAccount == null ? "null" : loginAccount.uid) + ", thread = " + Thread.currentThread().getName());
        // loginAccount must not be null: it is dereferenced here, even though the log line above
        // allows null. A uid equal to the device's android id is reported with code 2023.
        if (TextUtils.equals(loginAccount.uid, CommonsSDK.getAndroidId(AppState.application))) {
            BugReportUtil.reportBug(2023, 0, loginAccount.uid);
        }

        // The previous account is cloned before setAccount below replaces it, so the comparison
        // sees the account that was current before this login.
        AccountInfo accountclone = UserSession.AccountManagerHolder.getAccount().clone();
        boolean isSpecialLogin = false;
        new StringBuilder("onLoginComplete: ").append(loginAccount.uid).toString();
        if (accountclone != null && accountclone.isSpecialLogin()) {
            StringBuilder infoLog = new StringBuilder("onLoginComplete: lastAccountInfo visitor ");
            infoLog.append(accountclone.uid).toString();
            // A matching uid means the special account is continuing. lastLoginInfo becomes 1,
            // messaging login is skipped later, and LoginNavigator starts no video list.
            if (TextUtils.equals(accountclone.uid, loginAccount.uid)) {
                isSpecialLogin = true;
                loginAccount.setLastLoginInfo(1);
                VisitorLoginManager.instance.clearVisitorLogin();
            } else {
                // A different uid means the special account is being replaced. The token and
                // credentials are read first, the old session is logged out with code 4, and the
                // token is written back afterwards so the new session keeps it.
                String sessionToken = SessionManager.INSTANCE.getToken();
                LoginCredentials credentials = CredentialStore.get();
                NotiShowConfig.logoutOnErrorCode(4, 0);
                loginAccount.setLastLoginInfo(2);
                SessionManager.INSTANCE.setToken(sessionToken);
                JSONObject credentialJson = new JSONObject();
                try {
                    // Empty credential fields are stored as empty strings. A JSON error is only
                    // logged, and the partly built object is still saved.
                    credentialJson.put("sid", TextUtils.isEmpty(credentials.sid) ? "" : credentials.sid);
                    credentialJson.put("sso_token", TextUtils.isEmpty(credentials.ssoToken) ? "" : credentials.ssoToken);
                    credentialJson.put("access_token", TextUtils.isEmpty(credentials.accessToken) ? "" : credentials.accessToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogHelper.d("b.a.a.u3.c.i.a", "saveAccountInfo error : " + e.getMessage());
                }
                CredentialStore.save(credentialJson.toString());
            }
        }

        // The pending email activation address and password are blanked, and the activation status
        // is set to 1, on every login.
        PrefsCache addressPrefs = PrefsCache.getInstance(AppState.application);
        addressPrefs.editor.putString("email_active_address", "");
        addressPrefs.put("email_active_address", (Object) "");
        PrefsCache passwordPrefs = PrefsCache.getInstance(AppState.application);
        passwordPrefs.editor.putString("email_active_password", "");
        passwordPrefs.put("email_active_password", (Object) "");
        PrefsCache.getInstance(AppState.application).setEmailActiveStatus(1);
        SensorsTracker.login2(loginAccount.uid);
        NotiShowConfig.registerSensorsProperties(loginAccount);
        // The account becomes current only after tracking and the email preferences are handled,
        // and before the message tables are migrated.
        UserSession.AccountManagerHolder.setAccount(loginAccount);
        UserSession.loginTimeMillis = System.currentTimeMillis();

        MsgDbHelper.getInstance(BloodEyeApplication.instance).migrateTables();
        // For login types whose flag is set, an avatar URL stored under third_reg_head is uploaded
        // in the background. The background task clears skipUpload and hands a ThirdRegAvatarTask
        // to the thread pool.
        if (loginAccount.loginType.flag) {
            final String avatarUrl = PrefsCache.getInstance(BloodEyeApplication.instance).getString("third_reg_head", "");
            if (!TextUtils.isEmpty(avatarUrl)) {
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ThirdRegAvatarTask.skipUpload = false;
                        ThreadPool.execute2(new ThirdRegAvatarTask(avatarUrl));
                    }
                });
            }
        }

        // Login type 101 turns on automatic Facebook event logging. Other types leave it as it
        // was.
        if (loginAccount.loginType.type == 101) {
            FacebookEventTracker.getInstance().setAutoLogEnabled(true);
        }

        LoginStateStore.Holder.instance.onLogin();
        // The table of bound accounts is rebuilt for the new account and the backend's bindings
        // applied (the connected-accounts screen lists its rows).
        SocialAccountBinder.SingletonHolder.instance.syncBindAccounts();
        if (!isSpecialLogin) {
            IMManager.getInstance().onLogin();
        }

        // The local picture push alarm is cancelled only while hasCompletedLogin still reports
        // false.
        if (!LocalPicPushMgr.getInstance().hasCompletedLogin()) {
            LocalPicPushMgr.getInstance().cancelAlarm();
        }

        PrefsCache loginPrefs = PrefsCache.getInstance(BloodEyeApplication.instance);
        loginPrefs.editor.putBoolean("login_complete_once", true);
        loginPrefs.put("login_complete_once", Boolean.valueOf(true));
        ThreadHandlers.postIo(new PushParamsChecker());
        new HomePageSkinHelper().loadSkin(false);

        // Cloud parameters are first loaded from the local file with change state 1, then
        // refreshed from the network.
        BaseParamsConfig cloudParamsConfig = new CloudParamsConfig();
        cloudParamsConfig.setChangeState(1);
        CmsPullManager.getInstance().loadDataFromFile(cloudParamsConfig);
        CmsPullManager.getInstance().loadDataFromNet();
        EventBus.getDefault().post(new PlaceholderInfo());
        LoginStatusFetcher.getInstance().fetchLoginStatus();
        CrashLogger.logUserId(loginAccount.uid);
    }

    public static void onLogoutComplete() {
        LogHelper.d("b.a.a.u3.c.i.a", "onLogoutComplete, thread = " + Thread.currentThread().getName());
        UserSession.instance.logout();
        UserSession.logoutTime = System.currentTimeMillis();
        // Every pending HTTP request is cancelled before the token is emptied.
        HttpManager.getInstance().cancelAll();
        SessionManager.INSTANCE.setToken("");

        String json = "";
        // Stored credentials are first overwritten with an empty string and then cleared.
        CredentialStore.save(json);
        CredentialStore.clear();

        IMManager.getInstance().onLogout();
        ThreadHandlers.postIo(new FcmTokenUploader());
        // The current group is replaced by a fresh GroupDetailBo. The conversation list is then
        // emptied, marked not pending, and its listeners are notified.
        LetterDispatcher.getInstance().setCurrentGroup(new GroupDetailBo());
        ConversationManager.getInstance().clearData();
        ConversationManager conversationManager = ConversationManager.Holder.INSTANCE;
        conversationManager.pending = false;
        conversationManager.notifyListChanged();

        LoginStatusFetcher.getInstance().fetchLoginStatus();
        // The new-user flag is reset so that a later login is not treated as a first one by
        // LoginNavigator.
        PrefsCache.getInstance(AppState.application).setNewUser(false);

        NotificationUtils.cancleAllNotification(BloodEyeApplication.instance);
    }
}
