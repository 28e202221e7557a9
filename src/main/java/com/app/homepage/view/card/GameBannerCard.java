/*
 * Builds and binds a home-page card that shows a group of videos in a game banner, with a
 * background image, a title, the first uploader's name and an avatar indicator. bindViewHolder
 * looks up the item for the position in HomePageDataMgr and checks that its payload is a
 * VideoGroup. It then fills the holder and attaches new handlers built from that group. Page
 * scrolls are forwarded to whatever scrollListener the card holds at that moment.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AlgDataReporter;
import app.config.LocaleInfo;
import app.feed.VideoInfoCallback;
import app.feed.VideoListLoader;
import app.video.group.VideoGroup;
import app.homepage.data.HomeDataItem;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ServerFrescoImage;
import com.app.widget.banner.AvatarIndicator;
import com.app.widget.gamebanner.FeatureGameBanner;

public class GameBannerCard extends BaseCard {
    public VideoListLoader pageInfo;
    /**
     * Receives the page-scroll video info forwarded from each banner this card binds, and may stay
     * null.
     */
    public VideoInfoCallback scrollListener;
    public AlgDataReporter videoInfoHelper;

    public GameBannerCard() {
        super();
        this.videoInfoHelper = new AlgDataReporter();
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_game_banner_view, parent, false);
        // Stores this card on the view under card_id, so code holding only the view can read back
        // its card.
        view.setTag(R.id.card_id, this);
        return new GameBannerCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String type) {
        // A null holder, view or context skips the bind and leaves the holder as it was.
        if(holder == null || holder.itemView == null || context == null) {
            return;
        }

        // Only positions 0 to size-1 of this type's list pass. With three items, position 3
        // returns here.
        if(position < 0 || position > HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, type).size() - 1) {
            return;
        }

        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, type).get(position);
        if(item == null) {
            return;
        }

        // A null or non-VideoGroup payload also returns without touching the views.
        if(!(item.payload instanceof VideoGroup)) {
            return;
        }

        GameBannerCardHolder Holder = (GameBannerCardHolder)holder;
        VideoGroup video = (VideoGroup)item.payload;
        // In right-to-left layouts the cover URL is drawn as the background, otherwise the
        // background URL is used.
        if(LocaleInfo.isRtlLayout()) {
            Holder.bgImage.loadImage(video.coverUrl, 0);
        }
        else {
            Holder.bgImage.loadImage(video.bgUrl, 0);
        }

        Holder.titleView.setText(video.title);
        // Banner and indicator get the same list, and the holder constructor has already linked
        // the indicator to this banner.
        Holder.banner.setBannerData(video.videoList);
        Holder.indicator.setData(video.videoList);
        // With a null or empty list the description is not set, so it keeps any earlier text.
        if(video.videoList != null && !video.videoList.isEmpty()) {
            Holder.descView.setText(video.videoList.get(0).getUserName());
        }

        // Each bind builds new handlers around this bind's group and holder.
        Holder.banner.setOnItemClickListener(new ItemClickHandler(video, context));
        Holder.banner.setMoveToChangeNickName(new PageNickNameHandler(video, Holder));
        Holder.banner.setOnPageScroll(new VideoInfoCallback() {
            @Override
            public void onVideoInfo(VideoDataInfo vdata) {
                // The field is read on each scroll, not at bind time, so a listener set later
                // still receives events. While it is null, events are dropped.
                VideoInfoCallback listener = GameBannerCard.this.scrollListener;
                if(listener != null) {
                    listener.onVideoInfo(vdata);
                }
            }
        });
    }

    /** Banner taps: FeatureGameBanner opens the group's tapped video with this card's loader. */
    public class ItemClickHandler implements FeatureGameBanner.ItemClickListener {
        public final GameBannerCard card = GameBannerCard.this;
        public final VideoGroup group;
        public final Context context;

        public ItemClickHandler(VideoGroup group, Context context) {
            this.group = group;
            this.context = context;
        }
    }

    /** Page changes: FeatureGameBanner shows the current video's nickname in the holder. */
    public static class PageNickNameHandler implements FeatureGameBanner.NickNameListener {
        public final VideoGroup group;
        public final GameBannerCardHolder holder;

        public PageNickNameHandler(VideoGroup group, GameBannerCardHolder holder) {
            this.group = group;
            this.holder = holder;
        }
    }

    public static class GameBannerCardHolder extends RecyclerView.ViewHolder {
        public FeatureGameBanner banner;
        public ServerFrescoImage bgImage;
        public TextView titleView;
        public TextView descView;
        public AvatarIndicator indicator;

        public GameBannerCardHolder(View itemView) {
            super(itemView);
            this.banner = itemView.findViewById(R.id.game_banner);
            this.bgImage = itemView.findViewById(R.id.game_banner_bg);
            this.titleView = itemView.findViewById(R.id.game_banner_title);
            this.descView = itemView.findViewById(R.id.game_banner_desc);
            this.indicator = itemView.findViewById(R.id.game_indicator);
            // Links the indicator to this holder's banner once, when the holder is created.
            this.indicator.setBanner(this.banner);
            // The width comes from the shared BaseCard.itemWidth value at creation time.
            BaseCard.setItemWidth(itemView, BaseCard.itemWidth);
            itemView.setTag(this);
        }
    }
}
