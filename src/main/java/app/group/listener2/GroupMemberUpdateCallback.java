/*
 * Follow callback for one member row. On success it posts to the adapter's handler, sets the
 * member's followStatus to 50001 when the success flag is true and to 50009 when it is false, then
 * refreshes the list.
 */
package app.group.listener2;

import app.dialog.support.FollowCallback;

import com.app.letter.data.UserInfo;
import com.app.letter.view.adapter.GroupMemberListAdapter;

public class GroupMemberUpdateCallback implements FollowCallback {
    public final GroupMemberListAdapter adapter;
    public final UserInfo info;


    public GroupMemberUpdateCallback(GroupMemberListAdapter adapter, UserInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onSuccess(Object data, final boolean success) {
        // Both the field write and notifyDataSetChanged run inside the posted Runnable, so the row
        // changes and the redraw happen together on the handler's thread.
        adapter.handler.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    info.followStatus = 50001;
                } else {
                    info.followStatus = 50009;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onFailure(Object data, boolean isNetError) {
        //do nothing
    }
}
