package com.app.follow.fragment;

import android.app.Activity;
import android.view.View;

import app.config.AlgDataReporter;
import app.config.ChatWindowHost;
import app.context.AppState;

public class DynamicFragment$3 implements View.OnClickListener {
    public final DynamicFragment fragment;

    public DynamicFragment$3(DynamicFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The click is reported before the publish screen opens. AppState.config must implement
     * ChatWindowHost, or the cast throws ClassCastException.
     */
    @Override
    public void onClick(View v) {
        AlgDataReporter.postLmFunction(11206);
        Activity activity = DynamicFragment.getActivityForPublish(this.fragment);
        ((ChatWindowHost) AppState.config).openPublish(activity);
    }
}
