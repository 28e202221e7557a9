/*
 * On each scroll of the message list, allows pull-to-refresh only when the last child's top is not
 * above the list. It also closes the input panel on a real drag and passes the last visible
 * position to the adapter.
 */
package app.letter.chat.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;

import com.app.letter.view.chat.LetterChatAct;

//recycleview 滑动监听
public class ChatScrollListener extends RecyclerView.OnScrollListener {
    public final LetterChatAct activity;

    public ChatScrollListener(LetterChatAct activity) { this.activity = activity; }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // With no children, bot stays 0, so refresh stays enabled for an empty list.
        int bot = 0;
        CommonStrings.concatInt("dy = ", dy);
        //取最后一个子 View 的顶部位置
        if (recyclerView != null && recyclerView.getChildCount() != 0) {
            bot = recyclerView.getChildAt(recyclerView.getChildCount() - 1).getTop();
        }
        //是否可以刷新
        this.activity.refreshLayout.setEnabled(bot >= 0);
        //滑动距离超过 2dp 时关闭面板
        if (Math.abs(dy) > ScreenUtils2.dp2px(2.0f)) {
            this.activity.prepareExit();
            this.activity.hideInputPanel();
        }
        if (recyclerView != null) {
            // The cast assumes a LinearLayoutManager is attached.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                this.activity.adapter.setMode(lastVisible);
            }
        }
    }
}
