/*
 * Routes pull-to-refresh gestures on the tagged fans list. Pulling up clears the fragment's
 * refreshing flag and loads a page, and pulling down calls the fragment's static reload.
 */
package app.syvifen;

import androidx.recyclerview.widget.RecyclerView;

import com.app.user.syviFen.MyTagFansFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class MyTagRefreshListener implements PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    public final MyTagFansFragment fragment;

    public MyTagRefreshListener(MyTagFansFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> listViewPullToRefreshBase) {
        // The flag is cleared before loadPage, so that call sees it as false.
        fragment.refreshing = false;
        fragment.loadPage();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> listViewPullToRefreshBase) {
        MyTagFansFragment.callReload(fragment);
    }
}
