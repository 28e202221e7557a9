/*
 * Relays a request result to the group-info activity's message handler as a pooled Message with
 * what 3, arg1 the result code and obj the payload.
 */
package app.letter.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.activity.GroupInfoActivity;

public class GroupInfoMessageCallback implements ResultCallback {
    public final GroupInfoActivity activity;

    public GroupInfoMessageCallback(GroupInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        msg.what = 3;
        msg.arg1 = resultCode;
        activity.messageHandler.sendMessage(msg);
    }
}
