/*
 * Handles poster list actions for the mine page. Add clicks go to the fragment's tab switch
 * listener as short video selection, other clicks go to it as poster selection, and touch and
 * delete events are ignored.
 */
package app.live.minepage.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.app.live.Fragment.MinePageFragment;
import com.app.user.personal.adapter.MyPosterAdapter;

/**
 * Poster操作回调
 */
public class MinePosterListener implements MyPosterAdapter.PosterActionListener {
    public final MinePageFragment fragment;

    public MinePosterListener(MinePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemTouched(RecyclerView.ViewHolder holder) {

    }

    @Override
    public void onDeleteClicked(String posterUrl) {

    }

    @Override
    public void onAddClicked() {
        // The tab switch listener may be unset, so both forwarding methods check it for null first
        // and drop the action if it is missing.
        if (fragment.tabSwitchListener != null) {
            fragment.tabSwitchListener.onShortVideoSelected();
        }
    }

    @Override
    public void onClick() {
        if (fragment.tabSwitchListener != null) {
            fragment.tabSwitchListener.onPosterSelected();
        }
    }
}
