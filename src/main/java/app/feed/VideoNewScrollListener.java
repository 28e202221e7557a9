/*
 * Watches the new-videos list: scroll state changes drive report scheduling, and scrolling near
 * the bottom with valid data requests more items.
 */
package app.feed;

import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.config.AppUtils;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.user.VideoNewFra;

 public class VideoNewScrollListener extends RecyclerView.OnScrollListener {
     public final VideoNewFra fragment;

     public VideoNewScrollListener(VideoNewFra fragment) {
         this.fragment = fragment;
     }

     @Override
     public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
         super.onScrollStateChanged(recyclerView, newState);
         // The scroll state, not a position, is stored here; reporting is scheduled with true only
         // once scrolling goes idle, and with false while dragging or settling.
         fragment.scrollPosition = newState;
         if (newState == RecyclerView.SCROLL_STATE_IDLE) {
             fragment.scheduleReport(true);
         } else {
             fragment.scheduleReport(false);
         }
     }

     @Override
     public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
         // onScrolled fires for every movement, so while isQuerying is true no further
         // continueQuery call is made; the load-more passes a key built from channelId and the
         // data manager, plus 30 and 4.
         if (!VideoNewFra.isQuerying(fragment)
                 && fragment.dataValid && AppUtils.isNearBottom(fragment.recyclerView)) {
             fragment.adapter.onItemChanged(0);
             fragment.adapter.notifyDataSetChanged();
             fragment.continueQuery(
                     false,
                     CommonStrings.buildKey(
                             new StringBuilder(),
                             fragment.channelId, "",
                             HomePageDataMgr.Holder.INSTANCE),
                     30, 4);
         }
     }
 }
