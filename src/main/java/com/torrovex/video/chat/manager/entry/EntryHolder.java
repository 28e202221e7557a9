/*
 * Holder that shows a prebuilt view carried by its ConfigEntry inside the entry_root container. On
 * each bind it detaches that view from wherever it currently sits and re-adds it here.
 */
package com.torrovex.video.chat.manager.entry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.live.bottom.ConfigEntry;

import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.livesdk.R;

public class EntryHolder extends BaseRecyclerViewHolder<ConfigEntry> {

    public RelativeLayout rootLayout;

    public EntryHolder(View view, Context context) {
        super(view, context);
        rootLayout = view.findViewById(R.id.entry_root);
    }

    @Override
    public void bindPosition(int position) {
        // Clears the previous bind's view first, so the container holds at most one entry view.
        rootLayout.removeAllViews();
        ConfigEntry data = getData();
        // With no data or a null view, the container simply stays empty after the clear.
        if (data != null && data.view != null) {
            //先移动
            View view = data.view;
            ViewGroup parent = (ViewGroup)view.getParent();
            //父布局不为空
            if (parent != null) {
                // A view may have only one parent, and addView throws IllegalStateException if it
                // is still attached elsewhere.
                parent.removeView(view);
            }
            rootLayout.addView(view);
        }
    }



    @Override
    public void recycle() {

    }
}
