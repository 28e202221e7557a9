/*
 * Tab fragment nested inside another fragment. On video list pages it counts as showing only when
 * its parent tab is showing and its own user-visible hint is set.
 */
package com.app.user.fra;

import app.context.AppState;
import app.config.ChatWindowHost;

public abstract class HomeTabChildBaseFragment extends HomeTabBaseFragment {

    @Override
    public boolean isTabShowing() {
        if (!isActivityAlive()) {
            return false;
        }
        boolean isParentShow = true;
        if (((ChatWindowHost) AppState.config).isVideoListPage(getActivity())) {
            isParentShow = isParentTabShowing() && isUserVisible2();
        }
        return isParentShow;
    }

    /**
     * A null parent counts as not showing, and a parent that is not a HomeTabBaseFragment counts
     * as showing.
     */
    public boolean isParentTabShowing() {
        if (getParentFragment() == null) {
            return false;
        }
        if (getParentFragment() instanceof HomeTabBaseFragment) {
            return ((HomeTabBaseFragment) getParentFragment()).isTabShowing();
        }
        return true;
    }

    @Override
    public void refreshData(boolean b) {
    }
}
