/*
 * Shows topics as fixed-size square tiles with a cover image and a display name. setTopics copies
 * the given list and, unlike the sibling adapters, notifies the RecyclerView itself. Tapping a
 * tile is debounced through a lastClickTime shared by all tiles. An accepted tap opens the topic
 * detail through the located navigator and reports a topic event.
 */
package com.app.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppNavigator;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.net.callback.ScreenUtils2;
import app.user.topic.model.TopicInfo;
import topic.util.TopicUtils;

import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;

import java.util.ArrayList;
import java.util.List;

public class SearchTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<TopicInfo> topics;
    public static final int itemWidth = ScreenUtils2.dpToPx(108.0F);
    /**
     * Equal to the width, so every tile is a 108dp square.
     */
    public static final int itemHeight = itemWidth;

    public long lastClickTime;

    public SearchTopicAdapter(Context context) {
        this.topics = new ArrayList<>();
        this.context = context;
    }

    /**
     * A null argument is ignored and the old topics stay, while an empty list clears every tile.
     * The list is copied, so later changes to the caller's list do not reach the adapter.
     */
    public void setTopics(List<TopicInfo> topics) {
        if (topics == null) return;
        if(this.topics == null) this.topics = new ArrayList<>();
        this.topics.clear();
        this.topics.addAll(topics);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Set up in the constructor, and setTopics never sets it to null, so no null check is
        // needed here.
        return topics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof TopicViewHolder && topics != null && position < topics.size()) {
            TopicViewHolder vh = (TopicViewHolder) holder;
            final TopicInfo topic =  topics.get(position);
            if (topic == null) return;
            //封面是通过fresco加载
            vh.cover.loadImage(topic.image, 0);
            vh.nameText.setText(TopicUtils.ensureHashPrefix(topic.topicName));
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CommonsSDK.isRecentClick compares against the last accepted tap from any
                    // tile; the timestamp is updated only when the tap goes through.
                    if(CommonsSDK.isRecentClick(lastClickTime)) return;
                    lastClickTime = System.currentTimeMillis();
                    // The cast requires the located live service to be a AppNavigator; any
                    // other implementation throws ClassCastException.
                    AudioQueue service = ServiceLocator.getInstance().navigator;
                    ((AppNavigator) service).openTopicDetail(context, topic.topicId, topic.topicName, (byte) 1);
                    // Reports the opened topic with fixed codes 1 and 102 and its topicId.
                    TopicUtils.reportTopicEvent(1, 102, topic.topicId, "0", 0, 0, "0");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_topic, parent, false);
        return new TopicViewHolder(view);
    }

    public static class TopicViewHolder extends RecyclerView.ViewHolder {

        public final FrescoImageWarpper cover;
        public final TextView nameText;

        public TopicViewHolder(View v) {
            super(v);
            cover = v.findViewById(R.id.cover_img);
            nameText = v.findViewById(R.id.topic_name_tv);
            // The root view gets wrap-content params when it has none, so that the fixed square
            // size can be set on it.
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            v.setLayoutParams(layoutParams);
        }

    }

}
