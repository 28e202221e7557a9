/*
 * Builds and binds a small home-page card that shows the first video of an item, with its
 * uploader's name and an animated shot image. Binding adjusts the height, records the current item
 * and context, fills the holder when the tag matches and reports the item through reportItemClick.
 * A tap on the shot launches the player for that video and notifies the card's dataProvider with
 * the bound position.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.homepage.card.VideoPlayCallback;
import app.homepage.data.HomeDataItem;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;
import com.joyinme.cheezlive.R;

import app.image.AppUtils;

import java.util.ArrayList;

public class GlobalCountryCard extends BaseCard {
    public Context context;

    public GlobalCountryCard() {
        super();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.global_country_item, parent, false);
        view.setTag(R.id.card_id, this);
        return new GlobalCountryCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String type) {
        View itemView;
        ListAnimImageView.ImageRequestInfo requestInfo;
        HomeDataItem item;
        if(holder == null) {
            return;
        }

        if(holder.itemView == null || context == null) {
            return;
        }

        if(position < 0 || position > HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, type).size() - 1) {
            return;
        }

        item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
        itemView = holder.itemView;
        // Height is adjusted before the tag and video checks, so it applies even when nothing else
        // is filled in.
        this.adjustHeight(itemView);
        this.currentItem = item;
        // One context field is shared by every holder this card binds. CountryVideoClickListener reads
        // it at click time, so the last bind wins.
        this.context = context;
        Object tag = itemView.getTag();
        if(tag != null && tag instanceof GlobalCountryCardHolder) {
            GlobalCountryCardHolder countryHolder = (GlobalCountryCardHolder)itemView.getTag();
            ArrayList<VideoDataInfo> videos = item.videos;
            // Only the first video is shown. A null or empty list leaves the name and image as
            // they were.
            if(videos != null && videos.size() > 0) {
                VideoDataInfo videoInfo = item.videos.get(0);
                countryHolder.nameView.setText(videoInfo.getUserName());
                requestInfo = new ListAnimImageView.ImageRequestInfo();
                requestInfo.desc = BaseCard.getVideoDesc(videoInfo);
                // Each bind stamps a new request with the current time and the video's
                // description.
                requestInfo.timestamp = System.currentTimeMillis();
                GlobalCountryCardHolder.getShotImage(countryHolder).bind(requestInfo, null);
                // The listener captures this video and position, but the player's context comes
                // from the card field at click time.
                GlobalCountryCardHolder.getShotImage(countryHolder).setOnClickListener(new CountryVideoClickListener(this, videoInfo, position));
            }
        }

        // Reporting runs on every bind that passes the position check, even when the tag did not
        // match or there were no videos.
        this.reportItemClick(type, item, position);
    }

    @Override
    public int getItemWidth() {
        return AppUtils.getSmallIconSizePx();
    }

    public static class GlobalCountryCardHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ListAnimImageView shotImage;

        public GlobalCountryCardHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.shotImage = itemView.findViewById(R.id.img_video_shot);
            BaseCard.setItemWidth(itemView, AppUtils.getSmallIconSizePx());
            itemView.setTag(this);
        }

        public static ListAnimImageView getShotImage(GlobalCountryCardHolder holder) {
            return holder.shotImage;
        }
    }

    public static class CountryVideoClickListener implements View.OnClickListener {
        public final GlobalCountryCard card;
        public final VideoDataInfo videoInfo;
        public final int position;

        public CountryVideoClickListener(GlobalCountryCard card, VideoDataInfo videoInfo, int position) {
            this.card = card;
            this.videoInfo = videoInfo;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            VideoDataInfo videoInfo = this.videoInfo;
            if(videoInfo != null) {
                // Starts playback with a fresh VideoListLoader, no capture bitmap and the value
                // 31. It uses the card's flag and state as they are at click time.
                LiveVideoPlayerFragment.launchPlayer(this.card.context, videoInfo, new VideoListLoader(), null, 31, -1, this.card.cardFlag, this.card.cardState);
                // dataProvider is read at click time. If it is null, the player launch is the only
                // effect.
                VideoPlayCallback dataProvider = this.card.dataProvider;
                if(dataProvider != null) {
                    dataProvider.onVideoShot(this.videoInfo, null, this.position);
                }
            }
        }
    }
}
