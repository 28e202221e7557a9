/*
 * Posts a successful result to the fragment's handler as message 5, with the data as obj; any code
 * other than 1 is dropped.
 */
package app.match.request;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.user.random.RandomMatchFragment;

public class RandomMatchEventSender implements ResultCallback {
    public final RandomMatchFragment fragment;

    public RandomMatchEventSender(RandomMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        // The handler is read from the fragment on each call, so it must be set before a result
        // arrives.
        if (code == 1) {
            Message message = this.fragment.handler.obtainMessage();
            message.obj = data;
            message.what = 5;
            this.fragment.handler.sendMessage(message);
        }
    }
}
