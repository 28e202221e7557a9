/*
 * Links the pull-to-refresh list to the footprints activity. Pulling up calls
 * MyFootprintsActivity.loadMore and pulling down calls refreshIfIdle; both are static helpers that
 * receive the activity given to the constructor.
 */
package app.user.personal.listener;

import android.widget.ListView;

import com.app.user.personal.activity.MyFootprintsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉刷新监听
 */
public class MyFootprintsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public final MyFootprintsActivity activity;

    public MyFootprintsRefreshListener(MyFootprintsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        MyFootprintsActivity.loadMore(activity);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
        MyFootprintsActivity.refreshIfIdle(activity);
    }
}
