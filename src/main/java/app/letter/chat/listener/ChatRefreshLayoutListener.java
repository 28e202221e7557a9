/*
 * Handles pull-to-refresh on the chat screen by loading older messages when it can, or by stopping
 * the spinner at once.
 */
package app.letter.chat.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.letter.view.chat.LetterChatAct;

/**
 * 刷新布局监听回调
 */
public class ChatRefreshLayoutListener implements SwipeRefreshLayout.OnRefreshListener {
    public final LetterChatAct activity;

    public ChatRefreshLayoutListener(LetterChatAct activity) {
        this.activity = activity;
    }
    //走下拉刷新 接口
    @Override
    public void onRefresh() {
        // Load-more is switched off on every refresh, whichever branch follows.
        this.activity.loadMoreEnabled = false;
        if (!this.activity.isUserInfoValid()) {
            // Each branch that loads nothing must stop the spinner itself, or it keeps spinning.
            this.activity.refreshLayout.setRefreshing(false);
        } else if (this.activity.hasMoreHistory) {
            //加载之前记录
            this.activity.loadOlderMessages();
        } else {
            this.activity.refreshLayout.setRefreshing(false);
        }
    }
}
