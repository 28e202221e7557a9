/*
 * Runs one FCM message through its handler on a new thread while holding a partial wake lock, so
 * the device stays awake during handling. All threads share one static wake lock, which is created
 * lazily under sLock from the first valid context. A run with a null context, message or sender is
 * reported with code 25 and does nothing. An exception during handling is reported with code 22
 * and logged.
 */
package app.analytics3;

import android.content.Context;
import android.os.PowerManager;

import app.log2.CommonStrings;
import app.push.fcm.FcmPushMessageHandler;
import app.hostcheck.AppHelper;

import com.ralviria.recordlib.service.util.LogHelper;

public class PushWorkThread extends Thread {

    public Context mContext;

    public Object mObject;

    public String mFrom;

    public FcmPushMessageHandler task;

    public static final Object sLock = new Object();

    public static PowerManager.WakeLock sWakeLock = null;

    public PushWorkThread(Context context, Object object, String from, FcmPushMessageHandler task) {
        super(CommonStrings.concatStrings("ThreadWithWakeLock:", from));
        mContext = context;
        mObject = object;
        mFrom = from;
        this.task = task;
    }

    @Override
    public void run() {

        CommonStrings.appendAndLog(CommonStrings.startBuilder("run -> mContext = ")
                .append(mContext)
                .append(";mObject = ")
                .append(mObject)
                .append(";mFrom = "), mFrom, "ThreadWithWakeLock");

        if (null == mContext || null == mObject || null == mFrom) {
            AppHelper.reportPushIllegal(25, CommonStrings.startBuilder("ThreadWithWakeLock => mContext = ").append(mContext).append(";mObject =").append(mObject).append(";mFrom =").append(mFrom).toString());
            return;
        }

        try {

            synchronized (sLock) {
                // The lock object is built once and reused. PowerManager wake locks are
                // reference-counted by default, so each run's acquire is matched by the release in
                // finally.
                if (sWakeLock == null) {
                    PowerManager pm = (PowerManager) mContext
                            .getSystemService(Context.POWER_SERVICE);
                    sWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                            "GCM_LIB");
                }
            }

            sWakeLock.acquire();

            if (mObject != null && mFrom != null) {
                LogHelper.d("ThreadWithWakeLock", "do work -> mContext = " + mContext
                        + ";mObject = " + mObject
                        + ";mFrom = " + mFrom);

                // The handler runs synchronously on this thread, so the wake lock stays held until
                // it returns or throws.
                task.onMsgReceive(mObject);
            }

        } catch (Exception e) {
            AppHelper.reportPushIllegal(22, "ThreadWithWakeLock:有异常");
            LogHelper.d("ThreadWithWakeLock", e.getMessage());
        } finally {
            synchronized (sLock) {
                if (sWakeLock != null) {
                    LogHelper.d("ThreadWithWakeLock", "finally -> sWakeLock release ;mObject = " + mObject);
                    sWakeLock.release();
                } else {
                    LogHelper.d("ThreadWithWakeLock", "finally -> sWakeLock = null;mObject = " + mObject);
                }
            }
        }
    }
}
