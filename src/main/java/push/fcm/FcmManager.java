/*
 * Holds the app-wide FCM token and hands incoming FCM messages to worker threads. init must run
 * first with a context, because onMessageReceived passes the stored application context to
 * PushWorkThread, which reports and drops a message when that context is null. Token state lives
 * in two places: mToken caches the Firebase token in memory, and PushConfig keeps the last
 * reported token, its register time and a success flag.
 */
package push.fcm;

import android.content.Context;
import android.text.TextUtils;

import app.analytics3.PushConfig;
import app.analytics3.PushWorkThread;
import app.push.fcm.FcmPushMessageHandler;
import app.push.report.FcmReportManager;
import app.share.SupportHelper;

import com.app.BloodEyeApplication;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ralviria.recordlib.service.util.LogHelper;

public class FcmManager {

    /**
     * Context
     */
    public Context context;


    private FcmManager() {
        mCacheToken = "";
        mCacheRegid = "";
    }

    public static class FcmManagerHolder {
        public final static FcmManager INSTANCE = new FcmManager();
    }

    /**
     * 初始化
     *
     * @param context
     */
    public void init(Context context) {
        if (context != null) {
            LogHelper.d("FcmManager", "register -> ");
            // The application context is kept instead of the caller's, so an Activity passed in is
            // not held.
            this.context = context.getApplicationContext();
        }
    }

    /**
     * 返回本地保存的FCM Token
     */
    public String getStoredToken() {
        String token = "";
        PushConfig pushConfig = PushConfig.getInstance(BloodEyeApplication.instance);
        if (pushConfig != null) {
            // Reads the key that setFcmToken writes; an empty string means no token was reported
            // or the last report failed.
            token = pushConfig.getString("push_fcm_report_token", "");
        }
        return token;
    }

    /**
     * 返回FCM Token是否已上报成功
     */
    public boolean isTokenReported() {
        boolean reported = false;
        PushConfig pushConfig = PushConfig.getInstance(BloodEyeApplication.instance);
        if (pushConfig != null && !TextUtils.isEmpty("push_fcm_report_token_status")) {
            reported = pushConfig.prefs.mmkv.getBoolean("push_fcm_report_token_status", false);
        }
        return reported;
    }

    public String mToken;

    public synchronized String getToken2() {
        // Firebase is asked only while the cache is empty; a null or empty answer leaves it empty,
        // so the next call asks again.
        if (TextUtils.isEmpty(mToken)) {
            long start = System.currentTimeMillis();
            mToken = FirebaseInstanceId.getInstance().getToken();
            long l = System.currentTimeMillis() - start;
            LogHelper.d("FcmManager", "getTokenFromFcm => mToken = " + mToken + ";time=" + l);
        }
        return mToken;
    }

    public synchronized void refreshToken(String token) {
        mToken = token;
        LogHelper.d("FcmManager", "forceGetTokenFromFcm => mToken = " + mToken);
        // The new token is always cached, but it is reported, as type 1, only after privacy
        // consent.
        if (SupportHelper.isPrivacyAuthorized()) {
            FcmReportManager.FcmReportManagerHolder.INSTANCE.reportRegId(1, mToken,
                    20012);
        }
    }

    public String mCacheToken;

    public String mCacheRegid;

    /**
     * @param msg
     * @param from 可能为null
     */
    public void onMessageReceived(String msg, String from) {
        // Messages with a null body or sender are dropped here; each accepted message gets its own
        // handler and its own thread.
        if (msg != null && from != null) {
            LogHelper.d("FcmManager", "onMsgReceive -> msg = " + msg);
            FcmPushMessageHandler task = new FcmPushMessageHandler();
            new PushWorkThread(context, msg, from, task).start();
        }
    }

    public long getRegisterTime() {
        long result = 0L;
        PushConfig pushConfig = PushConfig.getInstance(BloodEyeApplication.instance);
        if (pushConfig != null) {
            result = pushConfig.getLong("push_fcm_report_register_time", 0L);
        }
        return result;
    }
}
