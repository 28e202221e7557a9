/*
 * Watches the scroll state of a BraroRiaSubFragment list and stores each new state in the
 * fragment's pageType. When scrolling stops with the last item visible and dataValid set, it
 * redraws the adapter and loads another page of 30. Each state change also tells the fragment
 * whether to schedule a report, which is true only when the list is idle.
 */
package app.braroria;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.record.game.BraroRiaSubFragment;

public class BraroRiaSubFragmentScrollListener extends RecyclerView.OnScrollListener {

    public final BraroRiaSubFragment fragment;

    public BraroRiaSubFragmentScrollListener(BraroRiaSubFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        fragment.pageType = newState;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //最后一个可见的ITEM
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            //判断是否滚动到底部
            if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                //加载更多功能的代码
                if (fragment.dataValid) {
                    fragment.adapter.onItemChanged(0);
                    fragment.adapter.notifyDataSetChanged();
                    // The cache state is read under braroRiaForHomeKey, not the braroRiaKey used
                    // by BraroRiaFra.
                    fragment.loadPage(false, HomePageDataMgr.Holder.INSTANCE.getCacheState(GameType.braroRiaForHomeKey(fragment.gameType)), 30);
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
