package com.app.user.topic.controller;

import android.view.View;

import topic.listener.ItemClickListener;
import app.user.topic.view.TopicFlowBuilder;

public class TopicFlowController$2 implements View.OnClickListener {
    public final TopicFlowBuilder builder;
    public final int index;

    public TopicFlowController$2(TopicFlowBuilder topicFlowBuilder, int index) {
        this.builder = topicFlowBuilder;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // Looked up on each click, not at construction, so a listener attached afterwards still
        // receives the index. Null drops the click.
        ItemClickListener itemClickListener = this.builder.listener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, this.index);
        }
    }
}
