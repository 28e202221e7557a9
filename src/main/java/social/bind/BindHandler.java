/*
 * Starts binding a social or login account to the current user and reports through a
 * ResultCallback. bindSns picks a path from the network name. Phone accounts are checked by a
 * login call on a worker thread, email accounts go straight to the binder on the caller's thread,
 * and the four named networks are checked by another login call on a worker thread. When a check
 * returns 1, the work passes to the SocialAccountBinder singleton with a clone of the current
 * account. Subclasses supply onBindDone, onActivityResult and onCancel.
 */
package social.bind;

import android.content.Intent;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.prefs2.ConfigHolder;
import app.live.errortoast.LoginConfig;
import app.login.request2.LoginRequestManager;
import app.net.callback.ResultCallback;
import app.task.ThreadPool;

import com.app.BloodEyeApplication;
import com.app.sdk.loginsdkjar.LiveLoginSdkException;
import com.app.sdk.loginsdkjar.model.GraphRawObject;
import com.app.user.account.social.presenter.util.SocialConst;
import com.app.user.account.social.view.BO.SnsAccountBO;

/**
 * Starts an SNS binding and reports progress through listener. Code 3 is sent first, and 2 is sent
 * on failure; an unknown SNS gets only 2.
 */
public abstract class BindHandler {

    public ResultCallback listener;

    public void bindSns(final SnsAccountBO snsAccount, final String uid, final String nickname, final String token) {

        // With no listener the whole method is skipped, so nothing starts and no code is reported.
        if(listener != null) {
            String snsCode = null;
            boolean directBind = false;
            boolean needPhonePwd = false;
            // The name is matched with equals, so snsAccount and its name must be non-null. The
            // code picked here becomes the flag sent on the other-network path.
            if (snsAccount.getSnsName().equals(SocialConst.SnsName.Instagram.name)) {
                snsCode = "110";
            } else if (snsAccount.getSnsName().equals(SocialConst.SnsName.Twitter.name)) {
                snsCode = "214";
            } else if (snsAccount.getSnsName().equals(SocialConst.SnsName.YouTube.name)) {
                snsCode = "210";
            } else if (snsAccount.getSnsName().equals(SocialConst.SnsName.Facebook.name)) {
                snsCode = "212";
            } else if (snsAccount.getSnsName().equals(SocialConst.SnsName.Phone.name)) {
                needPhonePwd = true;
            } else if (snsAccount.getSnsName().equals("Email")) {
                directBind = true;
            } else {
                listener.onResult(2, null);
                return;
            }

            // Sent on the calling thread once the SNS is known, before any other check runs. The
            // final outcome arrives later, possibly from a worker thread.
            listener.onResult(3, null);
            if(needPhonePwd) {
                 ThreadPool.startNamedThread(new Runnable() {
                    @Override
                    public void run() {
                        // The login configuration is refreshed only when the ConfigHolder switch
                        // is on and the configuration reports itself expired.
                        if (ConfigHolder.enabled && LoginConfig.loginConfig.isExpired(true)) {
                            LoginConfig.loginConfig.refresh();
                        }
                        GraphRawObject ret = null;
                        // Without login credentials the user code stays an empty string and the
                        // request is still sent.
                        String user2code = "";
                        LoginConfig.LoginCredentials loginCredentials = LoginConfig.loginConfig.getLoginCredentials();
                        if (loginCredentials != null) {
                            user2code = loginCredentials.userCode;
                        }
                        int result = -1;
                        LoginConfig.AppCredentials appCredentials = LoginConfig.loginConfig.getAppCredentials();
                        try {
                            if (appCredentials != null) {
                                BloodEyeApplication.instance.getApplicationContext();
                                ret  = LoginRequestManager.getInstance()
                                        .fetchObjectSimple(appCredentials.phoneAppId, appCredentials.phoneAppKey, user2code,
                                                token, nickname, LoginConfig.getClientInfo());
                            }

                            // The "ret" entry may be a String or an Integer. Any other type, or no
                            // entry, leaves result at -1, which reports 2.
                            if (ret != null) {
                                Object retObj = ret.asMap().get("ret");
                                if (retObj instanceof String) {
                                    result = Integer.parseInt((String) retObj);
                                } else if (retObj instanceof Integer) {
                                    result = ((Integer) retObj).intValue();
                                }
                            }

                        } catch (LiveLoginSdkException e) {
                            e.printStackTrace();
                            // A zero exception code is ignored and result stays -1, but the
                            // configuration is reset either way. For example, ret 5 gives result 5
                            // and code 2.
                            if (e.getExceptionRet() != 0) {
                                result = e.getExceptionRet();
                            }
                            LoginConfig.loginConfig.reset();
                        }
                        switch (result) {
                            case 1:
                                final SocialAccountBinder socialAccountBinder_f = SocialAccountBinder.SingletonHolder.instance;
                                final GraphRawObject ret_f = ret;
                                try {
                                    // If getCurrentAccount returns null, the NullPointerException
                                    // from clone is caught and reported as 2.
                                    socialAccountBinder_f.bindSnsAccount(UserSession.instance.getCurrentAccount().clone(), snsAccount, listener);
                                } catch (NullPointerException e) {
                                    // Failures on the phone path pass the login response along
                                    // with code 2; the other paths pass null.
                                    listener.onResult(2, ret_f);
                                }
                                break;
                            default:
                                listener.onResult(2, ret);
                                break;
                        }
                    }
                }, "Thread_IBindPhone", 10);
            } else if (directBind) {
                final SocialAccountBinder socialAccountBinder = SocialAccountBinder.SingletonHolder.instance;
                try {
                    // Runs on the calling thread with no login check; the binder delivers the
                    // outcome to the listener.
                    socialAccountBinder.bindSnsAccount(UserSession.instance.getCurrentAccount().clone(), snsAccount, listener);
                } catch (NullPointerException e) {
                    listener.onResult(2, null);
                }
            } else {
                final String snsCode_f = snsCode;
                ThreadPool.startNamedThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ConfigHolder.enabled && LoginConfig.loginConfig.isExpired(true)) {
                            LoginConfig.loginConfig.refresh();
                        }
                        GraphRawObject ret = null;
                        int result = -1;
                        LoginConfig.AppCredentials appCredentials = LoginConfig.loginConfig.getAppCredentials();
                        try {
                            if (appCredentials != null) {
                                BloodEyeApplication.instance.getApplicationContext();
                                ret = LoginRequestManager.getInstance()
                                        .fetchObjectFlagged(appCredentials.snsAppId, appCredentials.snsAppKey, uid, "", snsCode_f,
                                                true, LoginConfig.getClientParam(), LoginConfig.getClientInfo(), "");
                            }
                            // A null response maps to -1; only a response whose ret is 1 leads to
                            // binding.
                            result = ret != null ? ret.getRet() : -1;
                        } catch (LiveLoginSdkException e) {
                            e.printStackTrace();
                            LoginConfig.loginConfig.reset();
                            // Here the exception code is used even when it is zero, which still
                            // reports 2. An exception code of 1 would lead on to binding.
                            result = e.getExceptionRet();
                        }
                        switch (result) {
                            case 1:
                                final SocialAccountBinder socialAccountBinder_f = SocialAccountBinder.SingletonHolder.instance;
                                try {
                                    socialAccountBinder_f.bindSnsAccount(UserSession.instance.getCurrentAccount().clone(), snsAccount, listener);
                                } catch (NullPointerException e) {
                                    listener.onResult(2, null);
                                }
                                break;
                            default:
                                listener.onResult(2, null);
                                break;
                        }
                        // Called on the worker thread after the listener has its outcome. The
                        // phone and email paths do not call it.
                        onBindDone();
                    }
                }, "Thread_IBindOther", 10);
            }
        }
    }

    /**
     * Subclass hook, run at the end of the other-network path.
     */
    public abstract void onBindDone();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onCancel();

    /**
     * Sends one "kewl_connected" event with kid and type1 fields, then calls flush.
     */
    public static void report(int kid, int type) {
        ReportEvent ke = new KewlReport("kewl_connected");
        ke.params.put("kid", Integer.valueOf(kid));
        ke.params.put("type1", Integer.valueOf(type));
        ke.flush();
    }

    public void bindAccount(SnsAccountBO snsAccountBO, ResultCallback resultCallback) {
        final SocialAccountBinder socialAccountBinder = SocialAccountBinder.SingletonHolder.instance;
        // Passes the account's show flag, the fixed string "2" and the account to the binder's
        // four-argument bindSnsAccount, without the checks or the code-3 report of bindSns.
        socialAccountBinder.bindSnsAccount(snsAccountBO.getShowFlag(), "2", snsAccountBO, resultCallback);
    }
}
