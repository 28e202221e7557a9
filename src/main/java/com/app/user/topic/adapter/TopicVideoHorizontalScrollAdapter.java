/*
 * Shows a topic's videos as square 160dp tiles in a horizontal list. setTopic copies the topic's
 * items into videoList, which getItemCount and onBindViewHolder read; setTopic itself does not
 * notify RecyclerView. Each bind uses the first video of an item to fill the cover, badge, user
 * name, watch count and title. Covers get a visibility flag from a replaceable VisibilityProvider.
 * A tap opens the player with sourceType and, when a topic is set, reports an event whose codes
 * depend on whether sourceType is 62.
 */
package com.app.user.topic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.user.topic.model.TopicInfo;
import app.homepage.card.VisibilityProvider;
import app.net.callback.ScreenUtils2;
import app.log2.CommonStrings;
import app.homepage.data.HomeDataItem;
import app.user.topic.image.TopicVideoImageListener;
import app.feed.VideoListLoader;
import topic.util.TopicUtils;

import com.app.homepage.R;
import com.app.homepage.view.card.BaseCard;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import java.util.ArrayList;

public class TopicVideoHorizontalScrollAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    /**
     * Filled only by setTopic; getItemCount and onBindViewHolder also allow for it being null.
     */
    public ArrayList<HomeDataItem> videoList = new ArrayList<>();

    public TopicInfo topic;

    /**
     * Passed to the player on click; the value 62 also switches the reported event codes.
     */
    public int sourceType;

    public static class TopicVideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * Worked out once, when the class loads, from dpToPx(160).
         */
        public static final int itemSize = ScreenUtils2.dpToPx(160.0F);

        public final ListAnimImageView videoImage;
        public final VideoWatchNumView watchNumView;
        public final ImageView verifyImage;
        public final TextView  userNameView;
        public final TextView videoDescView;

        public TopicVideoViewHolder(View v) {
            super(v);

            this.videoImage = (ListAnimImageView)v.findViewById(R.id.img_video_shot);
            this.watchNumView = (VideoWatchNumView)v.findViewById(R.id.num_view);
            this.verifyImage = (ImageView)v.findViewById(R.id.verify_img);
            this.userNameView = (TextView)v.findViewById(R.id.user_name_tv);
            this.videoDescView = (TextView)v.findViewById(R.id.video_desc_tv);

            // 设置高度
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // If the inflated view has no layout params, new ones are made before both sides are
            // forced to itemSize.
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.width = itemSize;
            lp.height = itemSize;
            v.setLayoutParams(lp);
        }
    }

    /**
     * The default provider always reports visible; isVisibleToUser also treats a null provider as
     * visible.
     */
    public VisibilityProvider visibilityChecker = new VisibilityProvider() {
        @Override
        public boolean isVisibleToUser() {
            return true;
        }
    };

    public TopicVideoHorizontalScrollAdapter(Context context) {
        this.context = context;
    }

    public void setVisibilityChecker(VisibilityProvider provider) {
        this.visibilityChecker = provider;
    }

    public boolean isVisibleToUser() {
        return visibilityChecker == null || visibilityChecker.isVisibleToUser();
    }

    @Override
    public int getItemCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        if (!(holder instanceof TopicVideoViewHolder)) {
            return;
        }

        if (videoList == null || position >= videoList.size()) {
            return;
        }

        final TopicVideoViewHolder videoHolder = (TopicVideoViewHolder) holder;

        final HomeDataItem item = videoList.get(position);
        // Only the first video of each item is shown; an item with no videos returns early and
        // leaves the recycled tile's old content in place.
        final VideoDataInfo info = (item.videos.size() > 0 ? item.videos.get(0) : null);

        if (info == null) {
            return;
        }

        // 首页封面图
        ListAnimImageView.ImageRequestInfo request = CommonStrings.obtainRequestInfo(videoHolder.videoImage, true);
        // Position is stored 1-based, so the first tile reports 1.
        request.desc = BaseCard.getVideoDesc(info);
        request.position = position+1;
        request.timestamp = System.currentTimeMillis();

        // The flag is refreshed on every bind, because the provider's answer can change between
        // binds.
        videoHolder.videoImage.setIsVisibleToUser(isVisibleToUser());//增加是否可见控制
        videoHolder.videoImage.bind(request, null);

        final String wornBadge = info.getWornBadge();
        // The badge loads through CommonsSDK with a listener that receives this adapter, the badge
        // URL and the holder.
        CommonsSDK.loadImageWithCallback(wornBadge, new TopicVideoImageListener(this, wornBadge, videoHolder));

        //userName
        videoHolder.userNameView.setText(info.getUserName());
        videoHolder.watchNumView.setVideoDataInfo(info);

        // The title line is hidden when the title is empty, not left blank.
        if (!TextUtils.isEmpty(info.getTitle())) {
            videoHolder.videoDescView.setVisibility(View.VISIBLE);
            videoHolder.videoDescView.setText(info.getTitle());
        } else {
            videoHolder.videoDescView.setVisibility(View.GONE);
        }

        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The player gets a new VideoListLoader and the frame captured from this tile's
                // cover image.
                LiveVideoPlayerFragment.launchSimple(context, info, new VideoListLoader(), videoHolder.videoImage.getCapture(), sourceType);

                if (topic != null) {
                    int topicEventType = 0;
                    int itemType = 0;
                    int tabNameType = 0;

                    // sourceType 62 selects event 4, item 403 and tab 0; any other value selects
                    // 2, 206 and 201.
                    if (sourceType == 62) {
                        topicEventType = 4;
                        itemType = 403;
                        tabNameType = 0;
                    } else {
                        topicEventType = 2;
                        itemType = 206;
                        tabNameType = 201;
                    }

                    TopicUtils.reportTopicEvent(topicEventType,
                            itemType,
                            topic.topicId,
                            info.getVid(),
                            tabNameType,
                            0,
                            info.getUserId());
                }

            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_topic_video, parent, false);
        return new TopicVideoViewHolder(view);
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setTopic(TopicInfo info) {
        // A null topic is ignored, keeping the previous topic and list.
        if (info == null) {
            return;
        }

        this.topic = info;
        ArrayList<HomeDataItem> items = info.items;
        // The list is cleared before refilling, so the new topic's items replace the old ones; a
        // null or empty items list leaves it empty.
        if (videoList != null) {
            videoList.clear();
        }

        if (items != null && items.size() > 0) {
            videoList.addAll(items);
        }
    }
}
