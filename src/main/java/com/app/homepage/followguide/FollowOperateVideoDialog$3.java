package com.app.homepage.followguide;

import android.view.View;

import com.app.homepage.followguide.FollowOperateVideoDialog;

/**
 * Close handler that releases the dialog's player before calling finishCallback, which must be
 * set.
 */
public class FollowOperateVideoDialog$3 implements View.OnClickListener {

    public final FollowOperateVideoDialog owner;

    public FollowOperateVideoDialog$3(FollowOperateVideoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FollowOperateVideoDialog.releasePlayer(owner);
        owner.finishCallback.onFinish();
    }
}
