/*
 * Relays a result callback to LevelActivity's handler as message 801 with the result code in arg1
 * and the data in obj, so the activity processes it on the handler's thread rather than the
 * caller's.
 */
package app.feed;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.user.LevelActivity;

public class LevelHandlerCallback implements ResultCallback {
    public final LevelActivity activity;

    public LevelHandlerCallback(LevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        Message msg1 = activity.handler.obtainMessage();
        msg1.what = 801;
        msg1.arg1 = resultCode;
        msg1.obj = data;
        activity.handler.sendMessage(msg1);
    }
}
