/*
 * Handles the reply to a group detail load for a notification message. Only a resultCode of 1 does
 * anything, and data must then be a GroupDetailBo or the cast throws. A getPrime() of 1 makes this
 * detail the dispatcher's current group. A getType() of 1 sets the disturb value 1 for the
 * notification's gid. The detail is saved through GroupRequests on every successful reply.
 */
package app.group.listener2;

import app.letter.chat.LetterDispatcher;
import app.group.request.GroupRequests;
import app.net.callback.ResultCallback;

import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.GroupNoticeAdapter;

public class GroupDetailLoadCallback implements ResultCallback {
    public final BaseNotificationMsgContent content;

    public GroupDetailLoadCallback(GroupNoticeAdapter adapter, BaseNotificationMsgContent content) {
        this.content = content;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        if (resultCode == 1) {
            GroupDetailBo groupDetailBo = (GroupDetailBo) data;
            int main = groupDetailBo.getPrime();
            int disturb = groupDetailBo.getType();
            if (main == 1) {
                LetterDispatcher.getInstance().setCurrentGroup(groupDetailBo);
            }
            // The disturb flag is keyed by content.gid, the group named in the notification, not
            // by an id read from the loaded detail.
            if (disturb == 1) {
                LetterDispatcher.getInstance().setGroupDisturb(content.gid, 1);
            }
            GroupRequests.Holder.INSTANCE.saveGroupDetail(groupDetailBo);
        }
    }
}
