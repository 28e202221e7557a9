/*
 * Shows the emotion images for audio live rooms, one cell per TextHolder in emotions, using the
 * entry's text as the image source. The adapter reads the public list directly and keeps no copy
 * of it. Callers therefore assign or change the list and then notify the adapter themselves.
 */
package com.app.live.activity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config.ChatWindowHost;
import app.live.uplive.TextHolder;

import com.app.livesdk.R;
import com.app.view.LowMemImageView;

import java.util.List;

/**
 * 音频直播表情列表
 */
public class AudioEmotionAdapter extends RecyclerView.Adapter<AudioEmotionAdapter.EmotionViewHolder> {

    public List<TextHolder> emotions;
    public ChatWindowHost listener;

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder, which
        // indexes the list without checking it.
        return emotions == null ? 0 : emotions.size();
    }

    @NonNull
    @Override
    public EmotionViewHolder onCreateViewHolder (@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @NonNull
    public EmotionViewHolder createViewHolder(@NonNull ViewGroup parent) {
        // Inflating against the parent with attachToRoot false applies the item XML's layout
        // params, while RecyclerView still attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_item_emotion, parent, false);
        return new EmotionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull EmotionViewHolder holder, int position) {
        final TextHolder item = emotions.get(position);
        // The entry's text is passed to loadImage as the source, with audio_emoji_def as the
        // fallback drawable.
        holder.image.loadImage(item.text, R.drawable.audio_emoji_def);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatWindowHost current = AudioEmotionAdapter.this.listener;
            }
        });
    }

    public static class EmotionViewHolder extends RecyclerView.ViewHolder {
        public LowMemImageView image;

        public EmotionViewHolder(View root) {
            super(root);
            image = root.findViewById(R.id.sdv_emotion);
        }
    }
}
