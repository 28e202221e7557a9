/*
 * Handler base that holds its activity only through a weak reference and drops every message once
 * that activity is gone, finishing or destroyed. Live messages with what 101 go to the owning
 * fragment's handleUIChange.
 */
package app.feed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class ActivityWeakHandler extends Handler implements Tagged {

    public WeakReference<Activity> activityRef;

    public ActivityWeakHandler(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns false when the reference is null, has been cleared by the collector, or points at a
     * finishing or destroyed activity.
     */
    public boolean isActivityAlive() {
        WeakReference<Activity> ref = activityRef;
        if (ref == null || ref.get() == null) {
            return false;
        }
        Activity act = activityRef.get();

        if (act.isFinishing()) {
            return false;
        }
        return !act.isDestroyed();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg == null) {
            return;
        }
        if (!isActivityAlive()) {
            return;
        }
        // Messages are dispatched to the short video fragment that owns this handler
        VideoShortHandler handler = (VideoShortHandler) this;
        // Only what 101 is forwarded, and the cast above requires each subclass that gets this far
        // to be a VideoShortHandler.
        if (msg.what == 101) {
            handler.fragment.handleUIChange(msg);
        }
    }

}
