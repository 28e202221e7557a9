/*
 * Receives the result of a follow request started from the more-accounts list and posts its
 * effects to the adapter's main-thread handler. On failure it posts a task that flips the item's
 * selection back. On success it posts a tip dismissal and, when the returned item equals the one
 * sent, copies the new selection into the first account with the same uid and posts a list
 * refresh. The posted tasks run in the order they were posted.
 */
package com.app.live.activity.uplivend.fragment;

import android.text.TextUtils;

import app.user.dialog.FollowItem;
import app.dialog.support.ResultCallback;

import com.app.user.account.AccountInfo;

import java.util.Iterator;
import java.util.List;

public class FollowCallback implements ResultCallback {
    public final UpliveEndMeetMoreAdapter adapter;
    public final FollowItem item;

    public FollowCallback(UpliveEndMeetMoreAdapter adapter, FollowItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onFailure(Object data, boolean isCache) {
        adapter.handler.post(new ToggleFollowTask(this));
    }

    @Override
    public void onSuccess(Object data, boolean isCache) {
        adapter.handler.post(new ActivityRefreshTask(this));
        // A successful result that is not a FollowItem, or is a different item, only dismisses the
        // tip.
        if (data != null && data instanceof FollowItem) {
            FollowItem result = (FollowItem) data;
            if (result.equals(item)) {
                List<AccountInfo> accounts = adapter.accounts;
                if (accounts != null) {
                    AccountInfo info;
                    Iterator<AccountInfo> iterator = accounts.iterator();
                    while (iterator.hasNext()) {
                        info = iterator.next();
                        if (info != null) {
                            if (TextUtils.equals(info.uid, result.uid)) {
                                if (result.selected) {
                                    info.setFollowStatusNew(1);
                                } else {
                                    info.setFollowStatusNew(0);
                                }
                                break;
                            }
                        }
                    }
                }
                adapter.handler.post(new NotifyDataSetTask(this));
            }
        }
    }
}
