package com.app.user.datum.activity;

import app.user.datum.callback.Tagged;

/**
 * The tag an expanded child-label row gets from its InterestLabelAdapter, so that a child
 * selection can refresh the whole label list.
 */
public class InterestLabelAdapter$ChildTag implements Tagged {
    public final InterestLabelAdapter this$0;

    public InterestLabelAdapter$ChildTag(InterestLabelAdapter adapter) {
        this.this$0 = adapter;
    }
}
