/*
 * Draws the indicator under the emotion pages. There is one image per FlagHolder in indicators:
 * the selected drawable when the entry's flag is true, and the normal drawable otherwise. Binding
 * only reads the flags, so moving the selection means changing the flags in the list and then
 * notifying the adapter.
 */
package com.app.live.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.uplive.FlagHolder;

import com.app.livesdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表情列表指示器
 */
public class EmotionPageIndexAdapter extends RecyclerView.Adapter<EmotionPageIndexAdapter.IndicatorViewHolder> {


    public List<FlagHolder> indicators = new ArrayList<>();


    @Override
    public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @NonNull
    public IndicatorViewHolder createViewHolder(@NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_emotion_indicator, parent, false);
        return new IndicatorViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(IndicatorViewHolder holder, int position) {
        final FlagHolder holder1 = indicators.get(position);
        // Both branches set an image, so a recycled view never keeps the drawable of the item it
        // showed before.
        if (holder1.flag) {
            holder.icon.setImageResource(R.drawable.audio_emotion_indicator_selected);
        } else {
            holder.icon.setImageResource(R.drawable.audio_emotion_indicator_normal);
        }
    }

    @Override
    public int getItemCount() {
        // The list starts empty, but the field is public and can be set to null; the check then
        // reports zero items.
        return indicators == null ? 0 : indicators.size();
    }

    public static class IndicatorViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public IndicatorViewHolder(View root) {
            super(root);
            icon = root.findViewById(R.id.iv_indicator);
        }
    }
}
