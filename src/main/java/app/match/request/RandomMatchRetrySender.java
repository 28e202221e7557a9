/*
 * Posts a successful result to the fragment's handler as message 6, with the data as obj; any code
 * other than 1 is dropped.
 */
package app.match.request;

import android.os.Message;

import app.net.callback.ResultCallback;

import com.app.user.random.RandomMatchFragment;

public class RandomMatchRetrySender implements ResultCallback {
    public final RandomMatchFragment fragment;

    public RandomMatchRetrySender(RandomMatchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, Object data) {
        // Only code 1 is forwarded, so a failed request leaves the fragment without a message.
        if (code == 1) {
            Message message = this.fragment.handler.obtainMessage();
            message.what = 6;
            message.obj = data;
            this.fragment.handler.sendMessage(message);
        }
    }
}
