/*
 * Forwards a card tap to the adapter's click listener with the position captured at bind time, and
 * does nothing when no listener is set.
 */
package com.app.letter.Gallery.adapter;

import android.view.View;

public class RecycleItemClickListener implements View.OnClickListener {
    public final ImageRecycleAdapter adapter;
    public final int position;

    public RecycleItemClickListener(ImageRecycleAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemClick(v, position);
        }
    }
}
