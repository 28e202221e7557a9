/*
 * Observer that passes a Boolean value to NavigationBarView.setTabsVisibleAt with index 2, and
 * does nothing while bottomNavigation is null.
 */
package app.live.uplive;

import androidx.lifecycle.Observer;

import app.ui.tabs.NavigationBarView;

import com.app.live.activity.VideoListActivity;

public class VideoListModeObserver implements Observer {
    public final VideoListActivity activity;

    public VideoListModeObserver(VideoListActivity activity) { this.activity = activity; }

    @Override
    public void onChanged(Object value) {
        // A null value would throw on unboxing, so the observed data must always hold a Boolean.
        boolean hide = (Boolean) value;
        NavigationBarView nav = activity.bottomNavigation;
        if (nav != null) {
            nav.setTabsVisibleAt(hide, 2);
        }
    }
}
