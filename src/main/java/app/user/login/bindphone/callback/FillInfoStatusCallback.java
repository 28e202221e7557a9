/*
 * Turns a server result into message 2 on FillInfoAct's handler. The message carries the parsed
 * status plus the arg and obj fixed at construction, so the activity handles it on the handler's
 * thread.
 */
package app.user.login.bindphone.callback;

import android.os.Message;

import app.net.callback.ResultCallback;
import com.app.user.login.view.activity.bindphone.FillInfoAct;

import org.json.JSONObject;

public class FillInfoStatusCallback implements ResultCallback {

    public final FillInfoAct activity;
    public final int messageArg;
    public final String messageObj;

    public FillInfoStatusCallback(FillInfoAct activity, int arg, String obj) {
        this.activity = activity;
        this.messageArg = arg;
        this.messageObj = obj;
    }

    @Override
    public void onResult(int code, Object param) {
        // Stays -1 when param is not a String or is not valid JSON; a JSON object without a status
        // key yields 0 from optInt.
        int status = -1;
        try {
            JSONObject json = new JSONObject((String) param);
            status = json.optInt("status");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = status;
        message.arg2 = this.messageArg;
        message.obj = this.messageObj;
        this.activity.handler.sendMessage(message);
    }
}
