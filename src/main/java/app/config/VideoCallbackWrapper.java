/*
 * Callback wrapper that forwards each result unchanged to the wrapped callback. When the wrapped
 * callback is null, the result is dropped.
 */
package app.config;

import com.app.util.VideoUtil;

public class VideoCallbackWrapper implements VideoUtil.OnCommandListener.ResultCallback {
    public VideoCallbackWrapper(VideoUtil videoUtil, VideoUtil.OnCommandListener.ResultCallback resultCallback) {
        delegate = resultCallback;
    }

    public final VideoUtil.OnCommandListener.ResultCallback delegate;

    @Override
    public void onResult(boolean success, Object data) {
        if (delegate != null) {
            delegate.onResult(success, data);
        }
    }
}
