/*
 * Forwards a network result for the group-edit screen to its message handler as a pooled Message
 * with what 3, the result code in arg1 and the payload in obj.
 */
package app.letter.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.activity.GroupInfoEditActivity;

public class GroupInfoEditFinishCallback implements ResultCallback {
    public final GroupInfoEditActivity activity;

    public GroupInfoEditFinishCallback(GroupInfoEditActivity activity) {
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
