/*
 * Watches the scroll state of a BraroRiaFra list and records each new state in listPosition. When
 * scrolling stops on the last item while hasMore is false, it redraws the adapter and fetches more
 * videos. Every state change also tells the fragment whether to schedule a report, which is true
 * only when the list is idle.
 */
package app.braroria;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.record.game.BraroRiaFra;

public class BraroRiaFraScrollListener extends RecyclerView.OnScrollListener {

    public final BraroRiaFra fragment;

    public BraroRiaFraScrollListener(BraroRiaFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        fragment.listPosition = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //最后一个可见的ITEM
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            //判断是否滚动到底部
            if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                //加载更多功能的代码

                if (!fragment.hasMore) {
                    fragment.adapter.onItemChanged(0);
                    fragment.adapter.notifyDataSetChanged();
                    // The cache state is read under this game type's braroRiaKey, the key
                    // BraroRiaFraDataCallback writes banners to.
                    fragment.fetchVideos(false, HomePageDataMgr.Holder.INSTANCE.getCacheState(GameType.braroRiaKey(fragment.gameType)), 30, 4);
                }

            }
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
