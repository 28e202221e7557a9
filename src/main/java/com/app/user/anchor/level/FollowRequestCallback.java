/*
 * Carries the adapter, the tapped item and its icon from the adapter's onClick to the follow
 * result. It hands that result to the main thread through the handler for the adapter's context:
 * success posts FollowSuccessTask with the new follow state, and failure posts FollowRefreshTask.
 */
package com.app.user.anchor.level;

import android.widget.ImageView;

import app.config.AppUtils;
import app.dialog.support.ResultCallback;
import app.growth.GrowthDataRequest;

public class FollowRequestCallback implements ResultCallback {
    public final GrowthDataRequest.UserInfo2 item;
    public final ImageView view;
    public final AnchorLevelPayListAdapter adapter;

    public FollowRequestCallback(AnchorLevelPayListAdapter adapter, GrowthDataRequest.UserInfo2 item, ImageView view) {
        this.adapter = adapter;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onSuccess(Object obj, boolean isFollow) {
        AppUtils.getMainHandler(adapter.context).post(new FollowSuccessTask(this, isFollow));
    }

    @Override
    public void onFailure(Object obj, boolean isFollow) {
        AppUtils.getMainHandler(adapter.context).post(new FollowRefreshTask(this));
    }
}
