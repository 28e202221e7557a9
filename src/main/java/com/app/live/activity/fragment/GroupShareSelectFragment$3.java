package com.app.live.activity.fragment;

import android.view.View;

/**
 * Holds no reference to the fragment and only consumes clicks.
 */
public class GroupShareSelectFragment$3 implements View.OnClickListener {
    public GroupShareSelectFragment$3(GroupShareSelectFragment fragment) {

    }

    @Override
    public void onClick(View v) {
        // Intentionally empty: keeps clicks on the root layout from passing through.
    }
}
