/*
 * Turns a tap on a chartlet grid cell into a cover load on the fragment's presenter. Nothing
 * happens while the presenter is null.
 */
package app.live.fragment.listener;

import android.view.View;
import android.widget.AdapterView;

import app.bgm.FeedPresenter;
import com.app.live.activity.fragment.ChartletFragment;

public class ChartletItemClickListener implements AdapterView.OnItemClickListener {
    public final ChartletFragment fragment;

    public ChartletItemClickListener(ChartletFragment fragment2) {
        this.fragment = fragment2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChartletFragment fra = this.fragment;
        FeedPresenter feedPresenter = fra.presenter;
        if (feedPresenter != null) {
            // The tap position is used directly as an index into the adapter's result list, so
            // that list must still line up with the grid when the tap arrives.
            feedPresenter.loadCover(fra.adapter.result.get(position).coverUrl, fra.adapter.result.get(position).id);
        }
    }
}
