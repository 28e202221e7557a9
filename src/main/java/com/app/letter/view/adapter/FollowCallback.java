/*
 * Handles the result of a follow toggle started from a MsgVisitAdapter row, where the click has
 * already flipped the item and its icon. On failure it posts a FollowRefreshTask to the activity's
 * main handler to flip them back. On success it writes the item's selected state into the matching
 * account, so later rebinds show the new state.
 */
package com.app.letter.view.adapter;

import android.text.TextUtils;
import android.view.View;

import app.user.dialog.FollowItem;
import app.share.SupportHelper;

import com.app.user.account.AccountInfo;

import java.util.Iterator;

public class FollowCallback implements app.dialog.support.FollowCallback {

    public final MsgVisitAdapter adapter;
    public final FollowItem followItem;
    public final View view;

    public FollowCallback(MsgVisitAdapter adapter, FollowItem followItem,
                          View view) {
        this.adapter = adapter;
        this.followItem = followItem;
        this.view = view;
    }

    @Override
    public void onFailure(Object obj, boolean loadMore) {
        // Posted to the main handler because the task changes a view.
        SupportHelper.getMainHandler(adapter.activity).post(new FollowRefreshTask(this));
    }

    @Override
    public void onSuccess(Object obj, boolean loadMore) {
        if (obj != null && obj instanceof FollowItem) {
            FollowItem item = (FollowItem) obj;
            // Only the item this callback was made for is applied. The first account with the same
            // uid gets isFollow set, and the search stops there.
            if (item.equals(followItem) && adapter.accounts != null) {
                Iterator<AccountInfo> iterator = adapter.accounts.iterator();
                AccountInfo account = null;
                while (iterator.hasNext()) {
                    account = iterator.next();
                    if (account != null && TextUtils.equals(account.uid, item.uid)) {
                        if (item.selected) {
                            account.isFollow = true;
                        } else {
                            account.isFollow = false;
                        }
                        break;
                    }
                }
            }
        }
    }
}
