package app.config;

import com.app.util.VideoUtil;

/**
 * Always reports failure: false with null data. callback must not be null.
 */
public class CallbackRunnable implements Runnable {
    public final VideoUtil.VideoTask.OnResultListener callback;

    public CallbackRunnable(VideoUtil videoUtil, VideoUtil.VideoTask.OnResultListener resultCallback) {
        callback = resultCallback;
    }

    @Override
    public void run() {
        callback.onResult(false, null);
    }
}
