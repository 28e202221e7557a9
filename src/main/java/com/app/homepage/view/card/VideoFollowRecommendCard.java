/*
 * Turns one home-page video entry into a recommendation card. createViewHolder inflates the layout
 * and builds a holder that caches the child views and stores itself as the root view's plain tag.
 * bindViewHolder later reads that holder back through the tag. Binding finds the item by position
 * in the shared HomePageDataMgr list for the given code and fills title, watch count and user name
 * from the item's first video. It passes badge loading to VideoFollowRecommendImageListener, binds
 * the cover image and installs a click handler that forwards to dataProvider. Every bind that gets
 * past the position check ends in reportItemClick, even when the tag holds no holder.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.card.VideoFollowRecommendImageListener;
import app.homepage.data.HomeDataItem;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

public class VideoFollowRecommendCard extends HomeCommonCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String homeItemECode) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_follow_recommend, parent, false);
        // The card goes under the card_id key, so it can be found from the view without touching
        // the plain tag that the holder sets on the same view.
        view.setTag(R.id.card_id, this);
        return new VideoFollowRecommendCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, Context context, String homeItemECode) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        // The list is fetched here for its size and again below for the item, so both reads must
        // see the same list. An empty list gives size 0, and then every position fails the check
        // below.
        int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, homeItemECode).size();
        // Valid positions run from 0 to size - 1. For example, with size 5, position 5 returns
        // before anything is bound or reported.
        if (position < 0 || position > size - 1) {
            return;
        }
        HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, homeItemECode).get(position);
        View view = holder.itemView;
        // Height is adjusted before the tag check, so a view without a matching holder is still
        // resized.
        adjustHeight(view);
        Object object =view.getTag();
        if (object == null || !(object instanceof VideoFollowRecommendCardHolder)) {
            reportItemClick(homeItemECode, homeDataItem, position);
            return;
        }

        final VideoFollowRecommendCardHolder followRecommendCardHolder = (VideoFollowRecommendCardHolder) object;
        // Only the first video of the item is shown on this card.
        final VideoDataInfo dataInfo = homeDataItem.videos.get(0);

        // A null or empty title makes the description GONE rather than INVISIBLE, so it gives up
        // its layout space.
        if (TextUtils.isEmpty(dataInfo.getTitle())) {
            followRecommendCardHolder.videoDescView.setVisibility(View.GONE);
        } else {
            followRecommendCardHolder.videoDescView.setVisibility(View.VISIBLE);
            followRecommendCardHolder.videoDescView.setText(dataInfo.getTitle());
        }
        followRecommendCardHolder.watchNumView.setVideoDataInfo(dataInfo);
        followRecommendCardHolder.userNameView.setText(dataInfo.getUserName());

        // The badge loads asynchronously. The listener receives the card, the data and the holder,
        // so it can apply the result once the image arrives.
        CommonsSDK.loadImageWithCallback(dataInfo.getWornBadge(), new VideoFollowRecommendImageListener(this, dataInfo, followRecommendCardHolder));

        ListAnimImageView.ImageRequestInfo requestInfo = new ListAnimImageView.ImageRequestInfo();
        requestInfo.desc = getVideoDesc(dataInfo);
        //这里位置要+1才是实际显示的位置
        requestInfo.position = position + 1;
        requestInfo.timestamp = System.currentTimeMillis();
        // Visibility is pushed to the cover view before bind, so the bind call already knows
        // whether the card is on screen.
        VideoFollowRecommendCardHolder.getVideoShot(followRecommendCardHolder).setIsVisibleToUser(isVisible());
        VideoFollowRecommendCardHolder.getVideoShot(followRecommendCardHolder).bind(requestInfo, null);

        // A new listener replaces the old one on each bind, so a recycled view reports the data
        // and position of its latest bind. This card passes no captured bitmap.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dataProvider != null) {
                    dataProvider.onVideoShot(dataInfo, null, position);
                }
            }
        });
        reportItemClick(homeItemECode, homeDataItem, position);
    }

    public static class VideoFollowRecommendCardHolder extends HomeCommonCardHolder {
        public final ListAnimImageView videoShot;
        public final VideoWatchNumView watchNumView;
        public final ImageView verifyImage;
        public final TextView userNameView;
        public final TextView videoDescView;

        public VideoFollowRecommendCardHolder(View itemView) {
            super(itemView);
            videoShot = itemView.findViewById(R.id.img_video_shot);
            watchNumView = itemView.findViewById(R.id.num_view);
            verifyImage = itemView.findViewById(R.id.verify_img);
            userNameView = itemView.findViewById(R.id.user_name_tv);
            videoDescView = itemView.findViewById(R.id.video_desc_tv);

            // The root height is set to the shared itemWidth value at construction, before any
            // bind.
            VideoFollowRecommendCard.setViewHeight(itemView, VideoFollowRecommendCard.itemWidth);
            itemView.setTag(this);
        }

        /**
         * Static accessor for the cover view that bindViewHolder uses.
         */
        public static ListAnimImageView getVideoShot(VideoFollowRecommendCardHolder holder) {
            return holder.videoShot;
        }
    }
}
