/*
 * Loads more family notices when the list is pulled up; pulling down does nothing, and the
 * activity passed in is not kept.
 */
package app.letter.listener;

import android.widget.ListView;

import app.group.request.ConversationManager;
import com.app.letter.view.activity.MyFamNoticeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class MyFamNoticeRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    public MyFamNoticeRefreshListener(MyFamNoticeActivity activity) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        ConversationManager notification = ConversationManager.Holder.INSTANCE;
        // Passes the current notification count as the first argument (for example, 20 loaded
        // notices gives 20), with a fixed second argument of 1.
        ConversationManager.getInstance().requestPageOfMessages(notification.notificationList.size(), 1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }
}
