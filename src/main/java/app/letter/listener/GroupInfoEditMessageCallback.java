/*
 * Same relay as the finish callback but tagged what 2: puts the result code in arg1 and the
 * payload in obj and sends it to the edit activity's handler.
 */
package app.letter.listener;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.letter.view.activity.GroupInfoEditActivity;

public class GroupInfoEditMessageCallback implements ResultCallback {
    public final GroupInfoEditActivity activity;

    public GroupInfoEditMessageCallback(GroupInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int resultCode, Object obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        msg.what = 2;
        msg.arg1 = resultCode;
        activity.messageHandler.sendMessage(msg);
    }
}
