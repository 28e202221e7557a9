package app.notification;

import android.os.Message;

import app.net.callback.ResultCallback;
import com.app.notification.RichNoticeSettingAct;

public class NoticeSettingCallback implements ResultCallback {
    public final RichNoticeSettingAct activity;

    public NoticeSettingCallback(RichNoticeSettingAct activity) {
        this.activity = activity;
    }

    /**
     * Hands the result to the activity's handler as message 100, with the status code in arg1 and
     * the activity's page in arg2.
     */
    @Override
    public void onResult(int statusCode, Object obj) {
        Message msg = Message.obtain();
        msg.what = 100;
        msg.arg1 = statusCode;
        msg.arg2 = activity.page;
        msg.obj = obj;
        activity.handler.sendMessage(msg);
    }
}
