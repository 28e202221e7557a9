package com.app.follow.fragment;

import android.view.View;

import com.app.follow.notification.DynamicNoticeActivity;

/**
 * Opens the notice screen from the host activity.
 */
public class DynamicFragment$2 implements View.OnClickListener {
    public final DynamicFragment fragment;

    public DynamicFragment$2(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DynamicNoticeActivity.start(DynamicFragment.getActivityForNotice(this.fragment));
    }
}
