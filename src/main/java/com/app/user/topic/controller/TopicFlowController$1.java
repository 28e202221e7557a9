package com.app.user.topic.controller;

import android.view.View;

import topic.listener.ItemClickListener;
import app.user.topic.view.TopicFlowBuilder;

public class TopicFlowController$1 implements View.OnClickListener {
    public final TopicFlowBuilder builder;
    public final int index;

    public TopicFlowController$1(TopicFlowBuilder topicFlowBuilder, int index) {
        this.builder = topicFlowBuilder;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set on the builder later still applies.
        // Clicks are ignored while it is null.
        ItemClickListener itemClickListener = this.builder.listener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, this.index);
        }
    }
}
