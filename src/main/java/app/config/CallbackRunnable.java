/*
 * Runnable that, when run, reports failure to the stored callback, passing false with null data.
 * The callback must be non-null.
 */
package app.config;

import com.app.util.VideoUtil;

public class CallbackRunnable implements Runnable {
    public final VideoUtil.OnCommandListener.ResultCallback callback;

    public CallbackRunnable(VideoUtil videoUtil, VideoUtil.OnCommandListener.ResultCallback resultCallback) {
        callback = resultCallback;
    }

    @Override
    public void run() {
        callback.onResult(false, null);
    }
}
