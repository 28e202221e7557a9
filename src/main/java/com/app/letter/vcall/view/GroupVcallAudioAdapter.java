/*
 * Recycler adapter that inflates item_group_vcall_audio for every view type and wraps it in a
 * GroupVcallAudioHolder; its protected constructor passes null to the base class, so only
 * subclasses or this package can create it.
 */
package com.app.letter.vcall.view;

import android.view.View;
import android.view.ViewGroup;

import com.app.chatview.R;
import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;

public class GroupVcallAudioAdapter extends BaseRecyclerAdapter {
    protected GroupVcallAudioAdapter() {
        super(null);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    public GroupVcallAudioHolder createHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_group_vcall_audio, parent, false);
        return new GroupVcallAudioHolder(itemView, context);
    }
}
