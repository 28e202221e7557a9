/*
 * Lists share channels by name and icon resource and reports a tap by passing the channel's id to
 * ShareStatusListener.onStatusChanged. The constructor copies the channels into the adapter's own
 * list once. While collapsed, at most eight are shown; setExpanded switches to the full list and
 * redraws.
 */
package com.app.live.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.cms.share.ShareStatusListener;
import app.share.SharePlatforms;

import com.app.livesdk.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class OtherShareAdapter extends RecyclerView.Adapter<OtherShareAdapter.ViewHolder> {
    public boolean expanded = false;
    public ShareStatusListener listener;
    public List<SharePlatforms.ShareChannel> channels = new ArrayList<>();

    public OtherShareAdapter(LinkedList<SharePlatforms.ShareChannel> platforms) {
        // A null source leaves channels as the empty list created at declaration, so getItemCount
        // never meets null.
        if (platforms == null) {
            return;
        }
        channels.addAll(platforms);
    }

    public void setListener(ShareStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (expanded) {
            return channels.size();
        }
        // For example, 11 channels show 8 rows when collapsed and 11 when expanded, while 5
        // channels show 5 rows either way.
        return channels.size() > 8 ? 8 : channels.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.name.setText(channels.get(i).nameRes);
        viewHolder.icon.setImageResource(channels.get(i).iconRes);
        // A new listener is created on each bind and captures that bind's position; the channel
        // itself is looked up again only when the tap happens.
        viewHolder.itemView.setOnClickListener(new ChannelClickListener(i));
    }

    private class ChannelClickListener implements View.OnClickListener {
        int itemPos;

        ChannelClickListener(int position) {
            itemPos = position;
        }

        @Override
        public void onClick(View v) {
            if (OtherShareAdapter.this.listener != null) {
                OtherShareAdapter.this.listener.onStatusChanged(OtherShareAdapter.this.channels.get(itemPos).id);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return createViewHolder(parent);
    }

    public ViewHolder createViewHolder(ViewGroup parent) {
        // Inflating with a null parent means the root layout params in the item XML are not
        // applied, so RecyclerView falls back to its default params for the view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_share, null);
        return new ViewHolder(v);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Changing the visible count needs the full notify, because getItemCount reads expanded on
        // every call.
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView icon;
        public TextView         name;

        public ViewHolder(View itemView) {
            super(itemView);
            this.icon = (SimpleDraweeView) itemView.findViewById(R.id.item_other_icon);
            this.name = (TextView) itemView.findViewById(R.id.item_other_name);
        }
    }
}
