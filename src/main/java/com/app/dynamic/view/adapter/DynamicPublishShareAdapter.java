/*
 * Shows share-platform icons in the post editor and lets the user turn on at most one. Each icon's
 * selected state mirrors its channel's enabled flag. A tap changes the flags and redraws the whole
 * row.
 */
package com.app.dynamic.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.share.SharePlatforms;

import com.joyinme.cheezlive.R;

import com.app.live.utils.CommonsSDK;

import java.util.ArrayList;
import java.util.List;

public class DynamicPublishShareAdapter extends RecyclerView.Adapter {
    public List<SharePlatforms.ShareChannel> items;
    public DynamicPublishShareAdapter() {
        items = new ArrayList<>();

    }

    public void setItems(List<SharePlatforms.ShareChannel> infos) {
        // Stores the given list itself, so later taps write enabled flags into those same channel
        // objects.
        items = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Passes the framework callback to the typed overload below. onCreateViewHolder always
        // returns this class's ViewHolder, so the cast holds.
        onBindViewHolder((ViewHolder)holder, position);
    }

    @NonNull
    public ViewHolder createViewHolder(@NonNull ViewGroup parent) {
        return  new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dynamic_publish_share,null));
    }


    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.icon.setImageResource(items.get(position).iconRes);
        holder.icon.setSelected(items.get(position).enabled);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap for which CommonsSDK.isRapidClick returns true changes nothing.
                if (CommonsSDK.isRapidClick()) {
                    // 不处理分享
                    return;
                }
                // Tapping the enabled channel turns it off. Tapping any other channel clears every
                // flag first, so at most one stays enabled. Example: with A on, tapping C leaves
                // only C on, and tapping C again leaves none on.
                if (items.get(position).enabled) {
                    items.get(position).enabled = false;
                }
                else {
                    for (int i = 0; i < items.size(); i ++) {
                        items.get(i).enabled = false;
                    }
                    items.get(position).enabled = true;
                }
                notifyDataSetChanged();
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.img_share);
        }
    }
}
