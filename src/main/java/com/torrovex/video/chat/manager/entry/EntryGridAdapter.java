/*
 * Recycler adapter bound to a BottomEntryPopup, built exactly like EntryFirstRowAdapter. Each item
 * becomes an EntryHolder over the entry-root layout, created with the popup's context.
 */
package com.torrovex.video.chat.manager.entry;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.live.bottom.BottomEntryPopup;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.livesdk.R;

public class EntryGridAdapter extends BaseRecyclerAdapter {

    public final BottomEntryPopup presenter;

    public EntryGridAdapter(BottomEntryPopup bottomEntryPopup, Context context) {
        super(context);
        presenter = bottomEntryPopup;
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All view types map to the same holder. Inflating with attachToRoot false leaves
        // attaching to the RecyclerView.
        return new EntryHolder(inflater.inflate(R.layout.layout_entry_root, parent, false), presenter.getContext());
    }
}
