/*
 * A RecyclerView adapter for the seat row of a seven-seat video call. Each item is a
 * SevenVcallData drawn by VcallPushTalkHolder. The adapter's mode is copied into every holder when
 * it is bound. setItems remembers a status string per position (uid followed by mute) so that
 * later lists can refresh rows one by one instead of reloading the whole list.
 */
package com.torrovex.video.chat.vcall.sevencontrol.ui;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.common.adapter.BaseRecyclerAdapter;
import com.app.common.adapter.BaseRecyclerViewHolder;
import com.app.livesdk.R;

import java.util.HashMap;
import java.util.List;

public class VcallPushTalkAdapter extends BaseRecyclerAdapter {
    /**
     * Copied into each holder on bind; the holder runs the ripple only when it is 3.
     */
    public int mode;
    /**
     * Maps position to the last status, either uid concatenated with mute (uid "42" unmuted gives
     * "42false") or "" for an empty seat. It is not created in this class and must be set before
     * setItems.
     */
    public HashMap<Integer, String> lastStatuses;

    @Override
    public void onItemBound(BaseRecyclerViewHolder holder, int position) {
        // The cast holds because both creation methods below build a VcallPushTalkHolder.
        VcallPushTalkHolder holder1 = (VcallPushTalkHolder) holder;
        bindHolder(holder1);
    }

    @Override
    public VcallPushTalkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VcallPushTalkHolder holder = createHolder(parent);
        return holder;
    }

    /**
     * Shared by both creation methods so the holder is inflated the same way for either.
     */
    public VcallPushTalkHolder createHolder(ViewGroup parent) {
        View contentView = inflater.inflate(R.layout.item_vcall_push_talk, parent, false);
        VcallPushTalkHolder holder1 = new VcallPushTalkHolder(contentView, context);
        return holder1;
    }

    public VcallPushTalkHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        VcallPushTalkHolder holder = createHolder(parent);
        return holder;
    }

    public void bindHolder(final VcallPushTalkHolder holder) {
        // Only copies the mode into the holder; the holder reads it when it draws the row.
        holder.setMode(mode);
    }

    @Override
    public void setItems(List items) {
        // A non-empty adapter takes the refresh path: the list is replaced and rows are notified
        // one by one against their saved status.
        if (this.items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
            for (int i = 0; i < items.size(); i++) {
                String newStatus = "";
                SevenVcallData data = (SevenVcallData) items.get(i);
                // Looked up by index, so it is null for positions that had no earlier status.
                String lastStatus = lastStatuses.get(i);
                if (data != null && data.vCallUser != null) {
                    newStatus = data.vCallUser.uid+data.vCallUser.mute;
                    boolean needRemake = (!TextUtils.isEmpty(lastStatus) && !TextUtils.isEmpty(newStatus) && !lastStatus.equals(newStatus))
                            || !TextUtils.isEmpty(lastStatus) || TextUtils.isEmpty(newStatus)
                            || TextUtils.isEmpty(lastStatus) || !TextUtils.isEmpty(newStatus);
                    if (needRemake) {
                        notifyItemChanged(i);
                        String mStatus = "11 lastStatus : " + lastStatus + " status : " + newStatus;
                    }
                    lastStatuses.put(i, newStatus);
                } else {
                    if (!TextUtils.isEmpty(lastStatus)) {
                        String mStatus = "22 lastStatus : " + lastStatus;
                        notifyItemChanged(i);
                    }
                    lastStatuses.put(i, newStatus);
                }
            }
        } else {
            // First load: records a status for every position, then reloads the whole list once.
            for (int i = 0; i < items.size(); i++) {
                SevenVcallData data = (SevenVcallData) items.get(i);
                if (data != null && data.vCallUser != null) {
                    String status = data.vCallUser.uid+data.vCallUser.mute;
                    lastStatuses.put(i, status);
                } else {
                    lastStatuses.put(i, "");
                }
            }
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    protected VcallPushTalkAdapter() {
        super(null);
    }
}
