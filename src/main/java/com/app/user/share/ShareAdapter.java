/*
 * Lists share channels in a RecyclerView, showing each channel's icon and name from the item_share
 * layout and reporting a tapped icon's channel id to the ShareStatusListener. setData replaces the
 * backing list and redraws every row; getData returns the live list, so edits made through it
 * appear only after the adapter is notified.
 */
package com.app.user.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.cms.share.ShareStatusListener;
import app.share.SharePlatforms;

import com.app.livesdk.R;

import java.util.LinkedList;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setData; afterwards it is the caller's own list,
     * not a copy.
     */
    public LinkedList<SharePlatforms.ShareChannel> data = new LinkedList<>();
    public Context context;

    public void setListener(ShareStatusListener listener) {
        this.listener = listener;
    }

    public ShareStatusListener listener;

    public ShareAdapter(Context context) {
        this.context = context;
    }

    public LinkedList<SharePlatforms.ShareChannel> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of another type or without a view are skipped, leaving that row unbound.
        if (holder == null || holder.itemView == null || !(holder instanceof ShareViewHolder)) {
            return;
        }
        // Out-of-range positions return early instead of letting data.get throw.
        if (position < 0 || position >= data.size()) {
            return;
        }
        ShareViewHolder viewHolder = (ShareViewHolder) holder;
        // LinkedList.get walks from the nearer end, so binding costs time proportional to the
        // distance from it.
        final SharePlatforms.ShareChannel channel = data.get(position);
        if (channel == null) {
            return;
        }
        viewHolder.icon.setImageResource(channel.iconRes);
        viewHolder.name.setText(channel.nameRes);
        // Only the icon reacts to taps. listener is read at click time, so one set later through
        // setListener still receives the channel id.
        viewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onStatusChanged(channel.id);
                }

            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes parent for layout params but attachToRoot false, because RecyclerView attaches
        // the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_share, parent, false);
        ShareViewHolder viewHolder = new ShareViewHolder(view);
        return viewHolder;
    }

    public void setData(@NonNull LinkedList<SharePlatforms.ShareChannel> list) {
        // A null list is ignored and the current data kept, despite the @NonNull annotation.
        if (list == null) {
            return;
        }
        data = list;
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }


    /**
     * Looks up share_icon and share_name_tv once per created row, so each bind reuses them.
     */
    public static class ShareViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;

        public final TextView name;

        public ShareViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = itemView.findViewById(R.id.share_icon);
            this.name = itemView.findViewById(R.id.share_name_tv);
        }
    }

}
