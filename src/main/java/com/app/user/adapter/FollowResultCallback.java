/*
 * Receives the outcome of one follow request made through FollowAdapter.requestFollowChange,
 * keeping the adapter and the item it was sent for. UI work is posted to the adapter's handler.
 * Failure posts FollowToggleTask. Success posts DismissLoadingTask, plus RefreshListTask when the
 * result matches the item.
 */
package com.app.user.adapter;

import android.text.TextUtils;

import app.dialog.support.ResultCallback;
import app.user.dialog.FollowItem;

import com.app.user.account.AnchorFriend;

import java.util.Iterator;

public class FollowResultCallback implements ResultCallback {
    public final FollowAdapter adapter;
    public final FollowItem item;

    public FollowResultCallback(FollowAdapter adapter, FollowItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onFailure(Object data, boolean isSuccess) {
        adapter.handler.post(new FollowToggleTask(this));
    }

    @Override
    public void onSuccess(Object data, boolean isSuccess) {

        adapter.handler.post(new DismissLoadingTask(this));

        // Only a result equal to the sent item updates the list. The first friend whose uid
        // matches gets ship 1 if the item is now selected and 0 otherwise, and the loop stops
        // there.
        if(data == null){
            return;
        }

        if(data instanceof FollowItem){
            FollowItem curItem = (FollowItem) data;
            if(curItem.equals(item)){
                if (adapter.friends != null) {
                    Iterator<AnchorFriend> it = adapter.friends.iterator();
                    while (it.hasNext()) {
                        AnchorFriend friend = it.next();
                        if (friend != null && friend.accountInfo != null) {
                            if (TextUtils.equals(friend.accountInfo.uid,
                                    curItem.uid)) {
                                if (curItem.selected)
                                    friend.ship = 1;
                                else
                                    friend.ship = 0;
                                break;
                            }
                        }
                    }
                }
                adapter.handler.post(new RefreshListTask(this));
            }
        }
    }
}
