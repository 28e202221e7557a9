/*
 * Drives the nearby video list from scrolling. Each scroll state is written onto the fragment and
 * tells scheduleReport whether the list went idle. A scroll near the bottom asks for the next
 * page, but only while no query is running and the data is valid.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppUtils;
import app.log2.CommonStrings;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.VideoNearbyFra;

public class VideoNearbyScrollListener extends RecyclerView.OnScrollListener {
    public final VideoNearbyFra fragment;

    public VideoNearbyScrollListener(VideoNearbyFra fragment) {
        this.fragment = fragment;
    }

    @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The raw RecyclerView scroll state constant is what lands in fragment.position.
            fragment.position = newState;

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                fragment.scheduleReport(true);
            } else {
                fragment.scheduleReport(false);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // onScrolled fires many times per gesture; while VideoNearbyFra.isQuerying stays true,
            // those repeated calls start nothing.
            if (!VideoNearbyFra.isQuerying(fragment)) {
                if (fragment.dataValid && AppUtils.isNearBottom(fragment.recyclerView)) {
                    // Before the page request, item 0 is marked changed and the whole adapter
                    // redrawn.
                    fragment.adapter.onItemChanged(0);
                    fragment.adapter.notifyDataSetChanged();

                    // The key passed to queryPage is built from queryType and the HomePageDataMgr
                    // instance.
                    fragment.queryPage(false, CommonStrings.appendAndQuery(new StringBuilder(), fragment.queryType, "",
                                       HomePageDataMgr.Holder.INSTANCE),
                                       30,
                                       4);
                }
            }
        }

}
