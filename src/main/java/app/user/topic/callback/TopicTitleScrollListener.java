/*
 * Fades the list screen's title bar as the topic list scrolls. On each scroll it estimates the
 * list's scroll offset from the first visible row and passes it to TopicUtils.getAlphaRatio to get
 * the bar's alpha.
 */
package app.user.topic.callback;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.user.topic.activity.TopicItemListActivity;

import topic.util.TopicUtils;

/**
 * 话题列表标题滚动监听
 */
public class TopicTitleScrollListener extends RecyclerView.OnScrollListener {

    public final TopicItemListActivity activity;

    public TopicTitleScrollListener(TopicItemListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int Y = 0;
        //判断RecyclerView是否初始化
        if (activity.recyclerView != null) {
            //获取第一个可见的Item下标
            LinearLayoutManager layoutManager = (LinearLayoutManager) activity.recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            //获取当前Item的View
            View firstVisibleItemView = layoutManager.findViewByPosition(firstVisibleItem);
            if (firstVisibleItemView != null) {
                //获取当前Item的高度，并乘以上面的下标，则等到出Item一共的高度。
                int itemHeight = firstVisibleItemView.getHeight();

                // Assumes every row is as tall as the first visible one; for example, item 3 at
                // 200px tall with its top at -50 gives 3*200 - (-50) = 650.
                Y = itemHeight * firstVisibleItem - firstVisibleItemView.getTop();
            }
        }
        // The offset is negated before the ratio lookup, so 650 becomes -650; with no list or no
        // view for that position, Y stays 0.
        int scrollY = Y * (-1);
        activity.titleBar.setVisibility(View.VISIBLE);
        float f = TopicUtils.getAlphaRatio(scrollY);
        activity.titleBar.setAlpha(f);
    }
}
