/*
 * Fills the MuteControl role for the detail screen with no behaviour. The activity is not kept,
 * and setMuted ignores its argument.
 */
package app.dynamic.detail.callback;

import com.app.dynamic.view.activity.DynamicDetailsActivity;
import app.media.proxy.MuteControl;

public class NoOpVisibilityListener implements MuteControl {

    public NoOpVisibilityListener(DynamicDetailsActivity activity) {
    }

    @Override
    public void setMuted(boolean shouldMute) {
    }
}
