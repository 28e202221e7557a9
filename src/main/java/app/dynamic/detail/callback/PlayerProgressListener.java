/*
 * Reacts to player events for the post's video. When playback starts, it hides the loading bar and
 * the placeholder view given at construction. On onStop2 it starts the activity's video holder
 * again. The other events are accepted but change nothing.
 */
package app.dynamic.detail.callback;

import android.view.View;
import android.widget.ProgressBar;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import app.media.proxy.PlayerEventListener;

public class PlayerProgressListener implements PlayerEventListener {

    public final DynamicDetailsActivity activity;
    public final ProgressBar progressBar;
    public final View placeholderView;

    public PlayerProgressListener(DynamicDetailsActivity activity, ProgressBar progressBar, View placeholderView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.placeholderView = placeholderView;
    }

    @Override
    public void onSizeChanged(int videoWidth, int videoHeight) {
    }

    @Override
    public void onStart3() {
        // The view changes are posted through the activity's handler, and either view may be null
        // and is then skipped.
        DynamicDetailsActivity.getHandler(activity).post(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if (placeholderView != null) {
                    placeholderView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onStop2() {
        // The activity's current videoHolder is restarted here, not one tied to this listener.
        // Nothing happens if there is none.
        if (activity.videoHolder != null) {
            activity.videoHolder.start();
        }
    }

    @Override
    public void onBufferUpdate(int bufferPercentage, int mediaType) {
    }

    @Override
    public void onTimeUpdate(long currentPosition, long duration) {
        String testMsg = ""+currentPosition+"";
    }
}
