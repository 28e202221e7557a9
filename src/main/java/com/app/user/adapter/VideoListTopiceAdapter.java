/*
 * Shows topic names as text rows and tracks the chosen topic through each VideoTopicInfo.selected
 * flag together with selectedPosition. A click moves the mark to the clicked row, redraws all rows
 * so that bold text follows the flags, and then reports the click to the optional
 * OnTopicClickListener.
 */
package com.app.user.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.app.homepage.R;
import com.torrovex.video.chat.request.result.VideoTopicInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoListTopiceAdapter extends RecyclerView.Adapter {
    public List<VideoTopicInfo> topics = new ArrayList<>();
    public OnTopicClickListener listener;
    /**
     * Index of the selected topic, where -1 means nothing has been clicked yet.
     */
    public int selectedPosition = -1;

    public interface OnTopicClickListener {
        void onTopicClick(View view, VideoTopicInfo topic, int position);
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null topics list counts as empty.
        return topics == null ? 0 : topics.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent);
    }

    @NonNull
    public TopicViewHolder createTopicViewHolder(@NonNull ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_topice_item_layout, parent, false);
        return new TopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders here come only from createTopicViewHolder, so the cast to TopicViewHolder holds.
        onBindViewHolder((TopicViewHolder) holder, position);
    }

    public void onBindViewHolder(@NonNull TopicViewHolder holder, int position) {
        final VideoTopicInfo info = topics.get(position);
        // A null entry leaves the holder showing whatever it was last bound to.
        if (info == null) return;
        // Selected rows get the view's selected state and bold text, and others are reset, because
        // holders are reused for other positions.
        if(info.selected) {
            holder.topicText.setSelected(true);
            holder.topicText.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            holder.topicText.setSelected(false);
            holder.topicText.setTypeface(Typeface.DEFAULT);
        }
        holder.topicText.setText(info.topicName);
        holder.itemView.setAlpha(0.97F);
        // Moves the selection to the clicked topic, then reports the click
        holder.itemView.setOnClickListener(v -> {
            // Clicking the row that is already selected changes nothing but still reaches the
            // listener; with selectedPosition 2, a click on row 5 clears topic 2, marks topic 5
            // and redraws.
            if(selectedPosition != position) {
                if (selectedPosition != -1) {
                    topics.get(selectedPosition).selected = false;
                }
                topics.get(position).selected = true;
                // notifyDataSetChanged rebinds every row, so both the old row and the new row pick
                // up their new style.
                notifyDataSetChanged();
                selectedPosition = position;
            }
            if(listener != null) {
                listener.onTopicClick(v, info, position);
            }
        });
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView topicText;
        public TopicViewHolder(@NonNull View itemView) {
            super(itemView);
            topicText = itemView.findViewById(R.id.home_topic_text_view);
        }
    }
}
