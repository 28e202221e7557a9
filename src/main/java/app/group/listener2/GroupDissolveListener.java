/*
 * Positive-button handler that sends requestGroupSearch for the group owner's userId. On
 * resultCode 1 it posts a GroupQuitEvent on the default EventBus, drops the group's conversation,
 * reports the change and tells the adapter's listener the user has left. Other result codes do
 * nothing.
 */
package app.group.listener2;

import de.greenrobot.event.EventBus;
import android.content.DialogInterface;

import app.follow.listener.GroupQuitEvent;
import app.group.request.ConversationManager;
import app.group.request.GroupRequests;
import app.net.callback.ResultCallback;

import com.app.letter.view.BO.GroupDetailBo;
import com.app.letter.view.adapter.GroupInfoAdapter;
import com.app.notification.NotiShowConfig;

public class GroupDissolveListener implements DialogInterface.OnClickListener {
    public final GroupInfoAdapter adapter;
    public final GroupDetailBo group;

    public GroupDissolveListener(GroupInfoAdapter adapter, GroupDetailBo group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        GroupRequests.Holder.INSTANCE.requestGroupSearch(group.getUserInfo().userId, new ResultCallback() {
            @Override
            public void onResult(final int resultCode, final Object data) {
                if (resultCode == 1) {
                    EventBus.getDefault().post(new GroupQuitEvent());
                    // group.getUserInfo() is read again when the reply arrives, so it must still
                    // be non-null at that point.
                    ConversationManager.getInstance().removeConversationById(group.getUserInfo().userId);
                    NotiShowConfig.reportFamSet(adapter.groupBo.getUserInfo().userId, adapter.groupBo.getMyRole(), 3, 2, 0);
                    GroupInfoAdapter.GroupActionListener listener = adapter.listener;
                    // A null listener skips only the screen callback. The event, the removal and
                    // the report have already happened.
                    if (listener != null) {
                        listener.onGroupExit();
                    }
                }
            }
        });
    }
}
