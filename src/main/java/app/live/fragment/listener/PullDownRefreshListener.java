/*
 * Handles pull gestures on the SongSelectFra song list, and only pull-up does anything. It loads
 * more songs when the shared MediaEntry.count is non-zero and no load is running. Otherwise it
 * ends the refresh and shows a no-data toast.
 */
package app.live.fragment.listener;

import android.widget.ListView;

import app.stream.model.MediaEntry;
import app.util.ToastUtils;
import com.app.live.activity.fragment.SongSelectFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.joyinme.cheezlive.R;

public class PullDownRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    public final SongSelectFra songFragment;

    public PullDownRefreshListener(SongSelectFra songFragment) {
        this.songFragment = songFragment;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
        // The return after loadSongs(false) skips the no-data path, so the refresh indicator is
        // left for the load to finish.
        if(MediaEntry.count != 0) {
            SongSelectFra fragment = this.songFragment;
            if(!fragment.bLoading) {
                fragment.loadSongs(false);
                return;
            }
        }

        // Reached when count is 0 or a load is already running. The refresh is completed here
        // through the fragment's post handler; without this the list would keep its refreshing
        // state.
        SongSelectFra.getPostHandler(this.songFragment).post(new Runnable() {
            @Override
            public void run() {
                songFragment.bgmListView.onRefreshComplete();
                ToastUtils.showToastRes(songFragment.getContext(), R.string.no_data, 0);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
    }
}
