/*
 * Routes pull-to-refresh gestures on the fans list to the fragment: pulling up loads the next
 * page, and pulling down reloads.
 */
package app.syvifen;

import android.widget.ListView;

import com.app.user.syviFen.FansFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class FansRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final FansFragment fragment;


    public FansRefreshListener(FansFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        // refreshMode is cleared before loadNextPage runs, so the fragment sees it as false during
        // that load.
        fragment.refreshMode = false;
        fragment.loadNextPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        FansFragment.reload(fragment);
    }
}
