/*
 * Positive-button handler for a group dialog. It sends requestJoinGroup with the group owner's
 * userId and the signed-in uid. Only a reply with resultCode 1 has any effect: it posts a
 * GroupDissolvedEvent on the default EventBus, removes that group's conversation, sends a report
 * and calls the adapter's exit listener.
 */
package app.group.listener2;

import de.greenrobot.event.EventBus;
import android.content.DialogInterface;

import app.api.UserSession;
import app.follow.listener.GroupDissolvedEvent;
import app.group.request.ConversationManager;
import app.group.request.GroupRequests;
import app.net.callback.ResultCallback;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.GroupInfoAdapter;
import com.app.notification.NotiShowConfig;

public class GroupDissolveConfirmListener implements DialogInterface.OnClickListener {
    public final GroupInfoAdapter adapter;
    public final GroupDetailBo group;

    public GroupDissolveConfirmListener(GroupInfoAdapter adapter, GroupDetailBo group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GroupRequests.Holder.INSTANCE.requestJoinGroup(group.getUserInfo().userId, UserSession.instance.getUid(), new ResultCallback() {
            @Override
            public void onResult(int resultCode, final Object data) {
                // Any other result code leaves the conversation, the report and the listener
                // untouched, and the dialog gives no feedback.
                if (resultCode == 1) {
                    EventBus.getDefault().post(new GroupDissolvedEvent());
                    ConversationManager.getInstance().removeConversationById(group.getUserInfo().userId);
                    // The report takes its id and role from adapter.groupBo, while the lines above
                    // read from the group field. The constants 3, 2 and 0 are passed through
                    // unchanged.
                    NotiShowConfig.reportFamSet(adapter.groupBo.getUserInfo().userId, adapter.groupBo.getMyRole(), 3, 2, 0);
                    GroupInfoAdapter.GroupActionListener listener = adapter.listener;
                    // The listener is optional. Without one, the conversation is still removed and
                    // the report still sent.
                    if (listener != null) {
                        listener.onGroupExit();
                    }
                }
            }
        });
    }
}
