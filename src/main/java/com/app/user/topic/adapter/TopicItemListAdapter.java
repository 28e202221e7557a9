/*
 * Drives the topic list page from one flat list of mixed objects: String entries render as header
 * image rows and all other entries as topic rows. addData appends a TopicSet's topics and rebinds
 * everything. getItemViewType maps String to 1 and anything else to 2, and onCreateViewHolder
 * inflates the header layout for 1 and the topic layout for every other type. Binding a topic row
 * fills its image, hash-prefixed title, description, live count and up to three overlapping
 * avatars, and sets a click that opens the topic detail screen and reports an event.
 */
package com.app.user.topic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import topic.request.TopicSetRequest;
import app.user.topic.model.TopicInfo;
import topic.util.TopicUtils;
import app.net.callback.ScreenUtils2;

import com.app.BloodEyeApplication;
import com.app.user.topic.activity.TopicDetailActivity;
import com.app.user.topic.activity.TopicItemListActivity;
import com.app.user.view.RoundImageView;
import com.app.view.LowMemImageView;
import com.app.view.ServerFrescoImage;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class TopicItemListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * Holds header URLs as Strings and TopicInfo topics; any other object gets a topic holder but
     * is bound to nothing.
     */
    public List<Object> items = new ArrayList<>();

    public TopicItemListAdapter(Context context) {
        this.context = context;

    }

    public void addData(TopicSetRequest.TopicSet topicSet) {
        if (topicSet == null) {
            return;
        }

        // Appends without clearing or filtering, so repeated calls keep adding to the list,
        // duplicates included.
        items.addAll(topicSet.topics);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= 0 && position < items.size()) {
            Object item = items.get(position);
            if (item instanceof String) {
                return 1;
            } else {
                return 2;
            }
        }
        // Reached only for out-of-range positions; the default type there is not 1, so
        // onCreateViewHolder builds a topic row for it.
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        if (position < 0 || position >= items.size()) {
            return;
        }

        if (holder instanceof TopicHeaderViewHolder) {
            TopicHeaderViewHolder headerViewHolder = (TopicHeaderViewHolder) holder;
            Object item = items.get(position);
            if (item != null && item instanceof String) {
                String url = (String) item;
                // An empty string falls back to the default header URL from TopicUtils, with
                // topic_logo_default as the placeholder in both cases.
                if(!TextUtils.isEmpty(url)) {
                    TopicHeaderViewHolder.getHeaderImage(headerViewHolder).loadImage(url, R.drawable.topic_logo_default);
                } else {
                    TopicHeaderViewHolder.getHeaderImage(headerViewHolder).loadImage(TopicUtils.getDefaultHeaderUrl(), R.drawable.topic_logo_default);
                }
            }
        } else if (holder instanceof TopicItemViewHolder) {
            TopicItemViewHolder itemView = (TopicItemViewHolder) holder;
            Object item = items.get(position);
            if (item != null && item instanceof TopicInfo) {
                final TopicInfo topicInfo = (TopicInfo) item;

                itemView.avatarImage.loadImage(topicInfo.image, R.drawable.topic_logo_default);

                // Defaults to empty so that a recycled row never shows the previous topic's
                // description.
                String desc = "";
                if (!TextUtils.isEmpty(topicInfo.desc)) {
                    desc = topicInfo.desc;
                }

                itemView.titleView.setText(TopicUtils.ensureHashPrefix(topicInfo.topicName));
                itemView.descView.setText(desc);

                // A zero count clears the text instead of showing 0; other counts are formatted
                // through topic_live_num.
                if (topicInfo.count != 0) {
                    TopicItemViewHolder.getLiveNumView(itemView).setText(BloodEyeApplication.instance.getString(R.string.topic_live_num, topicInfo.count));
                } else {
                    TopicItemViewHolder.getLiveNumView(itemView).setText("");
                }

                List<String> avatarUrl = topicInfo.coverUrls;

                // At most three avatars are drawn: five URLs give 3, and two give 2.
                int avatarNum = avatarUrl.size() < 3 ? avatarUrl.size() : 3;

                // Cleared first because a recycled holder still holds the avatar views from its
                // last bind.
                TopicItemViewHolder.getLiveUserLayout(itemView).removeAllViews();
                for (int i = 0; i < avatarNum; i++) {
                    RoundImageView avatarView = new RoundImageView(context);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils2.dpToPx(26.0F), ScreenUtils2.dpToPx(26.0F));
                    if(i != 0) {
                        // Every avatar after the first is pulled 9dp back over its neighbour, so
                        // three 26dp circles span 26 + 17 + 17 = 60dp.
                        lp.setMarginStart(-ScreenUtils2.dpToPx(9.0F));
                    }
                    avatarView.setLayoutParams(lp);
                    avatarView.setBorder(1, Color.parseColor("#FFFFFFFF"));
                    avatarView.loadImageSized(avatarUrl.get(i), com.ralviria.recordlib.R.drawable.default_icon);
                    TopicItemViewHolder.getLiveUserLayout(itemView).addView(avatarView);
                }

                // A new listener is set on each bind, replacing the one left by the row's previous
                // topic.
                itemView.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicDetailActivity.launch(context, topicInfo.topicId, topicInfo.topicName, (byte) 3);

                        // Casts context to TopicItemListActivity to get the source tag, so a click
                        // throws a ClassCastException when the adapter was built with any other
                        // context.
                        TopicUtils.reportTopicEvent(3, 303, topicInfo.topicId, "0", 0,((TopicItemListActivity)context).getSourceTag(), "0");
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new TopicHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_list_header, parent, false));
        } else {
            return new TopicItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_topic_list_item, parent, false));
        }
    }

    /**
     * Topic row views are looked up once here; the static getters just return the fields.
     */
    public static class TopicItemViewHolder extends RecyclerView.ViewHolder {
        public final ServerFrescoImage avatarImage;
        public final TextView titleView;
        public final TextView descView;

        public final TextView  liveNumView;
        public final LinearLayout liveUserLayout;

        public TopicItemViewHolder(View v) {
            super(v);

            avatarImage = (ServerFrescoImage)v.findViewById(R.id.topic_img);
            titleView = (TextView)v.findViewById(R.id.topic_title);
            descView = (TextView)v.findViewById(R.id.topic_desc);

            liveNumView = (TextView)v.findViewById(R.id.topic_living_num);
            liveUserLayout = (LinearLayout)v.findViewById(R.id.topic_living_user_layout);
        }

        public static TextView getLiveNumView(TopicItemViewHolder holder) {
            return holder.liveNumView;
        }

        public static LinearLayout getLiveUserLayout(TopicItemViewHolder holder) {
            return holder.liveUserLayout;
        }
    }

    /**
     * Header row, holding only the banner image filled from the String entries.
     */
    public static class TopicHeaderViewHolder extends RecyclerView.ViewHolder {

        public final LowMemImageView headerImage;

        public TopicHeaderViewHolder(View v) {
            super(v);

            headerImage = (LowMemImageView)v.findViewById(R.id.topic_header_img);
        }

        public static LowMemImageView getHeaderImage(TopicHeaderViewHolder holder) {
            return holder.headerImage;
        }
    }
}
