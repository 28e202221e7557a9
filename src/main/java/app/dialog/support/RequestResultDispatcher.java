/*
 * Turns a network result into a message on a FriendRequest's Handler, so that the callbacks run on
 * the Handler's thread and not on the caller's thread.
 */
package app.dialog.support;

import android.os.Message;

import app.net.callback.ResultCallback;

public class RequestResultDispatcher implements ResultCallback {
    public final FriendNotifier.FriendRequest request;

    public RequestResultDispatcher(FriendNotifier.FriendRequest friendRequest) {
        this.request = friendRequest;
    }

    @Override
    public void onResult(int code, Object data) {
        // Code 1 becomes message what 1 with the data attached. Any other code becomes what 2 with
        // no data, which the Handler treats as failure.
        if (code == 1) {
            Message msg = request.handler.obtainMessage(1);
            msg.obj = data;
            request.handler.sendMessage(msg);
        } else {
            Message msg = request.handler.obtainMessage(2);
            request.handler.sendMessage(msg);
        }
    }
}
