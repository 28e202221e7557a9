/*
 * Callbacks for a video-call view: it supplies its container and hears readiness, errors, stops
 * and teardown.
 */
package vcall.report;

import android.view.ViewGroup;

import com.app.vcall.VCall;

public interface VCallViewCallback {

    ViewGroup getContainer();

    void onViewReady();

    void onError(int err, Exception e);

    void onStop(VCall.StopReason reason);

    void onViewDestroyed();
}
