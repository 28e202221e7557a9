/*
 * Runnable that acts on a notification in the group notice list. When position is 1 it submits a
 * judgement for the content with the flag false. Any other value is passed to showErrorToast as
 * is.
 */
package app.group.listener2;

import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.adapter.GroupNoticeAdapter;

public class GroupNoticeUpdateTask implements Runnable {
    public final GroupNoticeAdapter adapter;
    public final int position;
    public final BaseNotificationMsgContent content;

    public GroupNoticeUpdateTask(GroupNoticeAdapter adapter, int position, BaseNotificationMsgContent content) {
        this.adapter = adapter;
        this.position = position;
        this.content = content;
    }

    @Override
    public void run() {
        // position works here as a result code. For example, 1 takes the submit path, while 5 goes
        // to the toast with 5.
        if (position == 1) {
            GroupNoticeAdapter.submitJudgement(adapter, content, false);
        } else {
            GroupNoticeAdapter.showErrorToast(adapter, position);
        }
    }
}
