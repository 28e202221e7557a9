/*
 * Drives the fragment's scheduleReport calls and paging from RecyclerView scroll events. The idle
 * state (0) schedules a report with true and any other state with false. Scrolling near the
 * bottom, while no query runs and the data is valid, posts a task that refreshes the adapter and
 * calls continueQuery.
 */
package app.world;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;

import com.app.user.World.VideoWorldFra;

public class WorldScrollListener extends RecyclerView.OnScrollListener {
    public final VideoWorldFra fragment;

    public WorldScrollListener(VideoWorldFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == 0) {
            fragment.scheduleReport(true);
        } else {
            fragment.scheduleReport(false);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (VideoWorldFra.isQuerying(fragment) || !fragment.dataValid || !AppUtils.isNearBottom(fragment.recyclerView)) {
            return;
        }
        // Posting runs the adapter notification after the scroll callback returns instead of
        // inside it.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                fragment.videoAdapter.onItemChanged(0);
                fragment.videoAdapter.notifyDataSetChanged();
                fragment.continueQuery();
            }
        });
    }
}
