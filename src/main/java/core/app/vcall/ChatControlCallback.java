package core.app.vcall;

import android.view.ViewGroup;

import com.app.vcall.VCall;

/**
 * Marks the host the chat fragment is handed through setChatControlCallback; the watch-live chat
 * tells it when its own call starts, fails or stops.
 */
public interface ChatControlCallback {
    /** Called before the viewer's own call starts, so the host can clear its views. */
    void onBeforeStartVCall();

    /** The viewer's own call started: the host joined it. */
    void onHostJoined();

    /** The viewer's own call stopped. */
    void onVCallStop(VCall.StopReason reason);

    /** The viewer's own call failed with errorCode. */
    void onVCallError(int errorCode, Exception e);

    /** The view the call's video is shown in. */
    ViewGroup getContainerView();
}
