/*
 * Pages more background music into SoundEditFra as its list scrolls. Every scroll event checks
 * whether the last adapter item is on screen. If so, it asks the fragment for the next list unless
 * a load is already running. No load starts while the shared MediaEntry.count is 0.
 */
package app.live.fragment.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.stream.model.MediaEntry;
import com.app.live.activity.fragment.SoundEditFra;

public class SoundEditScrollListener extends RecyclerView.OnScrollListener
{

    public final SoundEditFra soundFragment;

    public SoundEditScrollListener(SoundEditFra soundFragment) {
        this.soundFragment = soundFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only a LinearLayoutManager can trigger loading. With 20 items, loading starts when
        // position 19 is visible.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // load the next page once the last item is visible
        if(layoutManager instanceof LinearLayoutManager && ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && MediaEntry.count != 0) {
            SoundEditFra fragment = this.soundFragment;
            // loadingBgm prevents repeated requests, since onScrolled keeps firing while the last
            // item stays visible.
            if(!fragment.loadingBgm) {
                this.soundFragment.loadBgmList();
            }

        }

    }
}
