/*
 * Closes the world live activity with its transition when the custom title bar reports a click on
 * component 2; clicks on any other component are ignored.
 */
package app.feed;

import android.view.View;

import com.app.user.WorldLiveActivity;
import com.app.user.login.view.ui.ActCustomTitleLayout;

public class WorldLiveTitleListener implements ActCustomTitleLayout.ComponentClickListener {
    public final WorldLiveActivity activity;

    public WorldLiveTitleListener(WorldLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComponentClick(View v, byte component) {
        if (component == (byte) 2) {
            this.activity.finishWithTransition();
        }
    }
}
