/*
 * Reports push-related state to the server and saves the outcome in PushConfig, through one lazily
 * held instance. reportRegId sends an FCM token, and its callback hands the result to
 * setRegIdParams, which stores device attributes, the token, its register time and a success flag.
 * Login identifiers follow the same send-then-store pattern through reportSsoTokenAndOpenId and
 * setLoginParams. reportAction reports a message event twice: once as an analytics task on the IO
 * handler and once as an HTTP request.
 */
package app.push.report;

import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import app.analytics3.DeviceInfo;
import app.analytics3.PushConfig;
import app.api.UserSession;
import app.context.AppState;
import app.core.CountryUtil;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.stats.infoc.ChannelUtil;
import app.util.ThreadHandlers;
import push.core.PushReporter;
import push.fcm.FcmManager;

import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.push.common.bean.PushMessage;

public class FcmReportManager extends PushReporter {

    public static class FcmReportManagerHolder {
        public final static FcmReportManager INSTANCE = new FcmReportManager();
    }

    /**
     * 返回FCM Token
     */
    public String getFcmToken() {
        return FcmManager.FcmManagerHolder.INSTANCE.getToken2();
    }

    /**
     * fcm regid上报、上报回调
     */
    public synchronized void reportRegId(final int reportType, final String regId, int type) {
        // An empty or null token is logged and dropped, with no request and no change to stored
        // state.
        if (TextUtils.isEmpty(regId)) {
            LogHelper.d("FcmPushReport", "reportRegId ->fcm_token = null|kong");
            return;
        }
        try {
            // Only report type 1 sends a request; any other type returns without a request or a
            // callback.
            if (reportType == 1) {
                // The callback treats result 1 as success and every other result as failure. In
                // both cases it hands the outcome to setRegIdParams, so stored state follows the
                // latest reply.
                FcmReportRegMessage message = new FcmReportRegMessage(reportType, regId, type, "fcm",
                        5, new ResultCallback() {
                    @Override
                    public void onResult(int result, Object objParam) {
                        if (result == 1) {
                            setRegIdParams(true, reportType, regId);
                            LogHelper.d("FcmPushReport", "reportRegId:onResult ->success:fcmRegId = " + regId +
                                    ";objParam= " + objParam.toString());
                        } else {
                            setRegIdParams(false, reportType, regId);
                            LogHelper.d("FcmPushReport", "reportRegId:onResult                                                                                                   ->fail:fcmRegId = " +
                                    regId + ";objParam= " + objParam.toString());
                        }
                    }
                });
                HttpManager.getInstance().send(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置token、token状态
     */
    public void setRegIdParams(boolean status, int reportType, String regId) {
        if (FcmManager.FcmManagerHolder.INSTANCE != null) {
            if (status) {
                // On success, device attributes are saved under push_* keys, each only when its
                // value is non-null, so a null value leaves the earlier entry in place.
                PushConfig mainPushConfig = PushConfig.getInstance(AppState.application);
                if (null != mainPushConfig) {
                    String channel = ChannelUtil.getChannel();
                    if (null != channel) {
                        mainPushConfig.putString("push_channel", channel);
                    }
                    String version = DeviceInfo.getAppVersion(AppState.application);
                    if (null != version) {
                        mainPushConfig.putString("push_app_apk_version", version);
                    }
                    String deviceLanguage = DeviceInfo.getLanguage(AppState.application);
                    if (null != deviceLanguage) {
                        mainPushConfig.putString("push_language", deviceLanguage);
                    }
                    String country = CountryUtil.getIsoCode();
                    if (null != country) {
                        mainPushConfig.putString("push_country", country);
                    }
                    String countryLanguage = DeviceInfo.getCountryLanguage(AppState.application);
                    if (null != countryLanguage) {
                        mainPushConfig.putString("push_country_language", countryLanguage);
                    }
                    String mcc = DeviceInfo.getMcc(AppState.application);
                    if (null != mcc) {
                        mainPushConfig.putString("push_mcc", mcc);
                    }
                    String mnc = DeviceInfo.getMnc(AppState.application);
                    if (null != mnc) {
                        mainPushConfig.putString("push_mnc", mnc);
                    }
                    String manufacture = Build.MANUFACTURER;
                    if (null != manufacture) {
                        mainPushConfig.putString("push_manufacture", manufacture);
                    }
                }
            }
            // PushConfig.getInstance returns the existing instance once one is created, so this
            // lookup and the one above reach the same store. It returns null only when no instance
            // exists yet and the context is null.
            PushConfig pushConfig = PushConfig.getInstance(BloodEyeApplication.instance);
            if (pushConfig != null) {
                // 上报成功之后，将token设置到本地存储中，并记录注册时间
                // 上报失败之后，清空本地存储的token和注册时间
                if (status && !TextUtils.isEmpty(regId)) {
                    pushConfig.setFcmToken(regId);
                    pushConfig.setFcmRegisterTime(System.currentTimeMillis());
                } else {
                    pushConfig.setFcmToken("");
                    pushConfig.setFcmRegisterTime(0L);
                }
                LogHelper.d("FcmManager", "setFcmReportRegidParams ->  status = " + status + ";regid = " + regId + ";type " +
                        "" +
                        "= " + reportType);
                // The success flag is written on every call that reaches this point, and
                // isTokenReported reads it back under the same key.
                if (!TextUtils.isEmpty("push_fcm_report_token_status")) {
                    SharedPreferences.Editor editor = pushConfig.prefs.edit();
                    editor.putBoolean("push_fcm_report_token_status", status);
                    editor.apply();
                }
            }
        }
    }

    /**
     * 绑定open_id
     */
    public synchronized void reportSsoTokenAndOpenId(final int reportType, final String openId, final String ssoToken,
                                                     final String accessToken) {
        // Both tokens pass through maskSecret before logging, so only the open id appears in clear
        // text.
        LogHelper.d("FcmPushReport", "reportSSOTokenAndOpenId -> " + "reportType = " + reportType + ", " + "openId = " + openId + ", " + "ssoToken = " + maskSecret(ssoToken) + ", " + "accessToken = " + maskSecret(accessToken));
        // A request needs an open id and at least one of the two tokens. For example, an open id
        // with only an access token is sent, while an empty open id returns at once.
        if (TextUtils.isEmpty(openId) || (TextUtils.isEmpty(ssoToken) && TextUtils.isEmpty(accessToken))) {
            return;
        }
        try {
            FcmReportLoginMessage message = new FcmReportLoginMessage(reportType, openId, ssoToken, accessToken,
                    new ResultCallback() {
                        @Override
                        public void onResult(int result, Object o) {
                            // Result 1 counts as success; any other result is passed on as
                            // failure, which clears the stored login values.
                            if (result == 1) {
                                setLoginParams(true, reportType, openId, ssoToken, accessToken);
                            } else {
                                setLoginParams(false, reportType, openId, ssoToken, accessToken);
                            }
                        }
                    });
            HttpManager.getInstance().send(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将因登陆而产生的openid、ssotoken、access_token保存起来
     */
    public void setLoginParams(boolean status, int reportType, String openId, String ssoToken, String accessToken) {
        if (FcmManager.FcmManagerHolder.INSTANCE != null) {
            PushConfig pushConfig = PushConfig.getInstance(BloodEyeApplication.instance);
            if (pushConfig != null) {
                boolean loginState = UserSession.instance.isLoggedIn();
                // 如果是反注册, 并且当前账户已经登陆, 则不对本地存储进行更改
                if (reportType == 2 && loginState) {
                    LogHelper.d("FcmManager", "setFcmReportLoginParams PUSH_UNREGISTER finished, but account has login");
                    return;
                }
                // The three login keys are cleared after a successful unregistration (type 2) and
                // after any failed report. They are filled with the given values only after a
                // successful report of another type.
                if (status) {
                    if (reportType == 2) {
                        pushConfig.putString("push_fcm_open_id", "");
                        pushConfig.putString("push_fcm_sso_token", "");
                        pushConfig.putString("push_fcm_access_token", "");
                    } else {
                        // putString skips null values, so a null token on a successful report
                        // leaves that key's earlier value in place.
                        pushConfig.putString("push_fcm_open_id", openId);
                        pushConfig.putString("push_fcm_sso_token", ssoToken);
                        pushConfig.putString("push_fcm_access_token", accessToken);
                    }
                } else {
                    pushConfig.putString("push_fcm_open_id", "");
                    pushConfig.putString("push_fcm_sso_token", "");
                    pushConfig.putString("push_fcm_access_token", "");
                }
            }
            StringBuilder builder = new StringBuilder()
                    .append("setFcmReportLoginParams -> success = ")
                    .append(status)
                    .append(", reportType = ")
                    .append(reportType)
                    .append(", openId = ");
            CommonStrings.appendFields(builder, openId, ", ssoToken = ", maskSecret(ssoToken), ", accessToken = ");
            CommonStrings.appendAndLog(builder, maskSecret(accessToken), "FcmManager");
        }
    }

    // 日志中不输出令牌内容
    private static String maskSecret(String value) {
        // Null and empty values come back unchanged, and any other value becomes ***. For example,
        // abc gives *** and an empty string stays empty.
        return TextUtils.isEmpty(value) ? value : "***";
    }

    private FcmReportManager() {
    }

    /**
     * action统计
     */
    public synchronized void reportAction(int action, PushMessage message, int code, String reason) {
        // The report needs a message with a non-empty pushid parameter; a missing msgid is passed
        // on as it is.
        if (null == message) {
            LogHelper.d("FcmPushReport", "reportAction ->message = null");
            return;
        }
        String
                pushId =
                message.getParam("pushid");
        String
                mid =
                message.getParam("msgid");
        if (TextUtils.isEmpty(pushId)) {
            LogHelper.d("FcmPushReport", "reportAction ->pushId = null");
            return;
        }
        final String
                finalPushId =
                pushId;
        // The two reports start independently: the analytics event runs later on the IO handler,
        // while the HTTP report is sent here, so a failed send does not stop the event.
        ThreadHandlers.postIo(new ReportActionTask(this, action, message, code, reason));
        try {
            // ReportCallback receives the push id in its regId slot and only logs the outcome
            // after calling onReportDone.
            FcmReportActionMessage gcmReportMessage = new FcmReportActionMessage(action, finalPushId, mid, "fcm", "fcm", new ReportCallback(this, action, finalPushId));
            HttpManager.getInstance().send(gcmReportMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onReportDone() {

    }
}
