/*
 * Tells the sub-social fragment on every scroll-state change whether the list is idle, passing
 * true to scheduleReport when idle and false otherwise. onScrolled does nothing beyond the base
 * call.
 */
package app.social.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.app.user.social.fragment.SubSocialFragment;

public class SubSocialScrollListener extends RecyclerView.OnScrollListener {
    public final SubSocialFragment fragment;

    public SubSocialScrollListener(SubSocialFragment listFra) {
        this.fragment = listFra;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.scheduleReport(true);
        } else {
            fragment.scheduleReport(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

    }

}
