package com.app.live.activity.fragment;

import android.view.View;

public class GroupShareSelectFragment$4 implements View.OnClickListener {

    public final GroupShareSelectFragment fragment;

    public GroupShareSelectFragment$4(GroupShareSelectFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Cancels loading before going back. The fragment must still be attached to an activity.
     */
    @Override
    public void onClick(View v) {
        fragment.cancelLoading();
        fragment.getActivity().onBackPressed();
    }
}
