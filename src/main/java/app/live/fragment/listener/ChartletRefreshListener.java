/*
 * Links the two pull-to-refresh gestures on a grid to the fragment's presenter. Pulling down calls
 * reload(true) and pulling up calls reload(false). Either gesture does nothing while the presenter
 * is null.
 */
package app.live.fragment.listener;

import android.widget.GridView;

import app.bgm.FeedPresenter;
import com.app.live.activity.fragment.ChartletFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class ChartletRefreshListener implements PullToRefreshBase.OnRefreshListener2<GridView> {
    public final ChartletFragment fragment;

    public ChartletRefreshListener(ChartletFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> base) {
        // The presenter is read again on every gesture, so a presenter set after this listener was
        // registered is still picked up.
        FeedPresenter feedPresenter = this.fragment.presenter;
        if (feedPresenter != null) {
            // Only the pull-down gesture passes true, so a pull-up can never take the pull-down
            // reload path.
            feedPresenter.reload(true);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> base) {
        FeedPresenter feedPresenter = this.fragment.presenter;
        if (feedPresenter != null) {
            feedPresenter.reload(false);
        }
    }
}
