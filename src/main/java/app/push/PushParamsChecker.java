/*
 * Decides whether push registration data must be reported again, then reports the logged-in user's
 * SSO token. The run method picks one reason code from these checks, in order: a changed FCM
 * token, a token not yet reported, a registration older than 24 hours, or the first device
 * parameter whose value saved in PushConfig differs from the current one. Any reason other than -1
 * triggers a push token report and a registration id report carrying that code. A logged-in user
 * with stored credentials is then reported, and the letter service is reset at the end of every
 * run.
 */
package app.push;

import android.os.Build;
import android.text.TextUtils;

import app.analytics3.DeviceInfo;
import app.analytics3.PushConfig;
import app.analytics3.PushTracker;
import app.api.UserSession;
import app.core.CountryUtil;
import app.core.LetterServiceHolder;
import app.hostcheck.AppHelper;
import app.live.errortoast.LoginConfig;
import app.log2.CommonStrings;
import push.fcm.FcmManager;
import app.push.report.FcmReportManager;
import app.social.facebook.NullPushListener;
import app.stats.infoc.ChannelUtil;

import com.app.BloodEyeApplication;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 初始化推送
 */
public final class PushParamsChecker implements Runnable {
    @Override
    public void run() {
        // getToken2 gives the current FCM token, which is compared case-insensitively with the
        // stored one; an empty current token never counts as a change.
        String fcmToken2 = FcmManager.FcmManagerHolder.INSTANCE.getToken2();
        CommonStrings.logConcat("isParamsChange -> fcmToken = ", fcmToken2, "PushHelper");
        // -1 means no reason was found and suppresses the token reports below; the first check
        // that matches in the chain wins, so the later checks are skipped.
        int errorCode = -1;
        String token = FcmManager.FcmManagerHolder.INSTANCE.getStoredToken();
        if (!TextUtils.isEmpty(fcmToken2) && !fcmToken2.equalsIgnoreCase(token)) {
            errorCode = 20016;
        } else if (!FcmManager.FcmManagerHolder.INSTANCE.isTokenReported()) {
            errorCode = 20017;
        } else { // 检查其他的参数是否改变
            long registerTime = FcmManager.FcmManagerHolder.INSTANCE.getRegisterTime();
            // 检查上次宿主上一次调用注册推送方法是否超过24小时
            if (System.currentTimeMillis() - registerTime > 24 * 3600 * 1000) {
                errorCode = 20003;
            } else {
                LetterServiceHolder.fetchService();
                PushConfig config = PushConfig.getInstance(BloodEyeApplication.instance);
                // If PushConfig is unavailable, no parameter is checked and errorCode stays -1.
                if (config != null) {
                    //检查渠道号是否变化
                    String lastChannel = config.getString("push_channel", "");
                    String savedChannel = ChannelUtil.getChannel();
                    if (null != savedChannel && !lastChannel.equalsIgnoreCase(savedChannel)) {
                        PushTracker.getInstance().trackEvent("mi channel params changed");
                        errorCode = 20004;
                    } else {
                        //检查客户端版本是否变化
                        String lastAppVer = config.getString("push_app_apk_version", "");
                        String savedAppVer = DeviceInfo.getAppVersion(BloodEyeApplication.instance);
                        if (null != savedAppVer && !lastAppVer.equalsIgnoreCase(savedAppVer)) {
                            PushTracker.getInstance().trackEvent("mi ver params changed");
                            errorCode = 20005;
                        } else {
                            //检查语言是否变化
                            String lastLang = config.getString("push_language", "");
                            String savedLang = DeviceInfo.getLanguage(BloodEyeApplication.instance);
                            if (null != savedLang && !lastLang.equalsIgnoreCase(savedLang)) {
                                PushTracker.getInstance().trackEvent("mi language params changed");
                                errorCode = 20006;
                            } else {
                                //检查国家码是否变化
                                String lastCountry = config.getString("push_country", "");
                                String savedCountry = CountryUtil.getCountryCode();
                                if (null != savedCountry && !lastCountry.equalsIgnoreCase(savedCountry)) {
                                    PushTracker.getInstance().trackEvent("mi country params changed");
                                    errorCode = 20007;
                                } else {
                                    //检查国家语言是否变化
                                    String lastCL = config.getString("push_country_language", "");
                                    String savedCL = DeviceInfo.getCountryLanguage(BloodEyeApplication.instance);
                                    if (null != savedCL && !lastCL.equalsIgnoreCase(savedCL)) {
                                        PushTracker.getInstance().trackEvent("mi country_language params changed");
                                        errorCode = 20008;
                                    } else {
                                        //检查MCC是否变化
                                        String lastMcc = config.getString("push_mcc", "");
                                        String savedMcc = DeviceInfo.getMcc(BloodEyeApplication.instance);
                                        if (null != savedMcc && !lastMcc.equalsIgnoreCase(savedMcc)) {
                                            PushTracker.getInstance().trackEvent("mi mcc params changed");
                                            errorCode = 20009;
                                        } else {
                                            //检查MNC是否变化
                                            String lastMnc = config.getString("push_mnc", "");
                                            String savedMnc = DeviceInfo.getMnc(BloodEyeApplication.instance);
                                            if (null != savedMnc && !lastMnc.equalsIgnoreCase(savedMnc)) {
                                                PushTracker.getInstance().trackEvent("mi mnc params changed");
                                                errorCode = 20010;
                                            } else {
                                                //检查制造商是否变化
                                                String lastMf = config.getString("push_manufacture", "");
                                                String savedMf = Build.MANUFACTURER;
                                                if (null != savedMf && !lastMf.equalsIgnoreCase(savedMf)) {
                                                    PushTracker.getInstance().trackEvent("mi mf params changed");
                                                    errorCode = 20011;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        LogHelper.d("PushHelper", "initPush -> reason = " + errorCode);

        // An empty current token is reported as an empty string with -1, otherwise the token is
        // reported with 1. In both cases the registration id report carries the chosen code, with
        // token2 possibly empty.
        if (errorCode != -1) {
            String token2 = FcmManager.FcmManagerHolder.INSTANCE.getToken2();
            if (TextUtils.isEmpty(token2)) {
                AppHelper.reportPushToken(0, "", -1);
            } else {
                AppHelper.reportPushToken(0, token2, 1);
            }
            FcmReportManager.FcmReportManagerHolder.INSTANCE.reportRegId(1, token2, errorCode);
        }

        // Regardless of the reason code, a logged-in user with a non-empty user id and stored
        // login credentials has the user id, SSO token and access token reported with type 1.
        if (UserSession.AccountManagerHolder.isLoggedIn()) {
            String userSessionidCache = UserSession.AccountManagerHolder.getUserId();
            if (!TextUtils.isEmpty(userSessionidCache)) {
                LoginConfig.LoginCredentials lc = LoginConfig.CredentialStore.get();
                if (lc != null) {
                    FcmReportManager.FcmReportManagerHolder.INSTANCE.reportSsoTokenAndOpenId(1, userSessionidCache, lc.ssoToken, lc.accessToken);
                }
            }
        }
        ((NullPushListener) LetterServiceHolder.service).onReset();
    }
}
