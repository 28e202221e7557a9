/*
 * Forwards a tap to the tag picker fragment's closeTagPicker, which reports a null tag to its
 * listener.
 */
package com.app.live.activity.fragment;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {
    public final ShortPublishTagFra fragment;

    public CloseClickListener(ShortPublishTagFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.closeTagPicker();
    }
}
