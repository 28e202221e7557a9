/*
 * Turns an asynchronous result into a what=1 Message for the fragment's handler. It puts the error
 * code in arg1 and the response object in obj, so the handler must read both fields.
 */
package app.live.fragment.listener;

import android.os.Message;

import app.net.callback.ResultCallback;
import com.app.live.activity.fragment.GroupShareSelectFragment;

/**
 * 异步结果回调：把结果塞进 Message（what=1）投给 {@code fragment.handler} 处理。
 */
public class GroupShareCallback implements ResultCallback {

    public final GroupShareSelectFragment fragment;

    public GroupShareCallback(GroupShareSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int errorcode, Object responseObj) {
        // Message.obtain() takes the message from the framework pool instead of allocating a new
        // one each time.
        Message msg = Message.obtain();
        msg.obj = responseObj;
        msg.arg1 = errorcode;
        msg.what = 1;
        fragment.handler.sendMessage(msg);
    }
}
