/*
 * Binds the home page short content cards and handles taps on them. bindViewHolder reads the
 * HomeDataItem for the position from the HOME_PAGE list and treats its payload as a FeedBO. The
 * FeedBO's provinceName must not be null, since a switch on a null String throws
 * NullPointerException. "video" cards size the cover from the feed's aspect ratio and play through
 * playVideo on tap. "image" cards use a fixed 4:3 height and may open a chat on tap. Both tap
 * paths send event 25 to the card listener and a VideoDataInfo to dataProvider.onVideoShot. Every
 * bind also calls reportItemClick, even when provinceName matches neither case.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.ChatWindowHost;
import app.context.AppState;
import app.feed.VideoListLoader;
import app.homepage.card.VideoCardCallback;
import app.homepage.card.VideoShortImageListener;
import app.homepage.card.VideoShortPhotoListener;
import app.homepage.data.HomeDataItem;
import app.live.uplive.select.OperationGotoSource;
import app.log2.CommonStrings;
import app.share.LiveUtils;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.view.FrescoImageWarpper;
import com.torrovex.tasksystem.banner.BannerItemData;

/*************************************************************************
 * 首页短视频模块
 * ************************************************************************
 */
public class HomeVideoShortCard extends BaseCard
{
    /**
     * Context of the latest bind, which playVideo uses to start the player.
     */
    public Context context;
    /**
     * Channel of the latest bind; playVideo turns it into the short video key.
     */
    public String channelId;
    /**
     * Picks both the player launch in playVideo (4, 6 or 8) and which labels show; any other value
     * launches nothing.
     */
    public int displayType = 4;
    /**
     * Passed to the player only for display types 6 and 8.
     */
    public String sourceTag;
    public VideoListLoader actionHelper;

    /**
     * Static entry used by ShortVideoClickListener to reach playVideo.
     */
    public static void play(HomeVideoShortCard card, FeedBO feed, int index, Bitmap bitmap)
    {
        card.playVideo(feed, index, bitmap);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String channelId)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_short_video, parent, false);
        view.setTag(R.id.card_id, this);
        return new HomeVideoShortCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, Context context, String channelId)
    {
        if (holder == null || holder.itemView == null || context == null)
        {
            return;
        }

        int listSize = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, channelId).size();
        // Only indexes inside the list pass; an empty list rejects all, since listSize - 1 is -1.
        if (position < 0 || position > listSize - 1)
        {
            return;
        }
        this.channelId = channelId;
        HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, channelId).get(position);
        View videoItemView = holder.itemView;
        if (dataProvider != null)
        {
            // The data provider hears of the item and position before any view is updated.
            dataProvider.onCardDataChanged(homeDataItem,position);
        }
        currentItem = homeDataItem;
        this.context = context;
        final FeedBO feed = (FeedBO) homeDataItem.payload;
        switch (feed.provinceName)
        {
            case "video":
                final HomeVideoShortCardHolder videoCardHolder = (HomeVideoShortCardHolder) videoItemView.getTag();
                HomeVideoShortCardHolder.getLikeLayout(videoCardHolder).setVisibility(View.VISIBLE);
                int width = feed.getWidth();
                int height = feed.getHeight();
                // The ratio is 1.3 when either size is 0, otherwise height over width. Example:
                // 720 by 1280 gives about 1.78.
                float ratio = 1.3f;
                if (width != 0 && height != 0)
                {
                    ratio = height * 1.0f / width;
                }
                ViewGroup.LayoutParams params = videoCardHolder.coverImage.getLayoutParams();
                if (params == null)
                {
                    params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The ratio is capped: any ratio of at least 1.32 uses 1.33. Example: 1.78 gives
                // 1.33 - 1.78 = -0.45, which is 0.01 or less, so 1.33 is used; 1.0 and the default
                // 1.3 keep their own values. The height is (base + 0.5) times the ratio, cut to an
                // int.
                if (1.33f - ratio <= 0.01)
                {
                    params.height = (int) ((CommonStrings.scaledValue(27.0f, BaseCard.screenWidth, 2) + 0.5f) * 1.33f);
                    String.format("configVideo: ");
                }
                else
                {
                    params.height = (int) ((CommonStrings.scaledValue(27.0f, BaseCard.screenWidth, 2) + 0.5f) * ratio);
                }
                videoCardHolder.coverImage.setLayoutParams(params);
                String coverSrc = feed.getPlayUrl();
                // The drawing cache lets a tap hand the cover's bitmap to the player through
                // getDrawingCache.
                videoCardHolder.coverImage.setDrawingCacheEnabled(true);
                videoCardHolder.coverImage.setIsVisibleToUser(isVisible());
                // The cover is loaded from getPlayUrl, with VideoShortPhotoListener told of the
                // load.
                videoCardHolder.coverImage.loadUri(Uri.parse(coverSrc), new VideoShortPhotoListener(this, feed, videoCardHolder));
                videoCardHolder.likeCount.setText(String.valueOf(feed.getViewCount()));
                videoItemView.setOnClickListener(new ShortVideoClickListener(this, feed, videoCardHolder, position));

                if (!TextUtils.isEmpty(feed.getUserName()))
                {
                    videoCardHolder.publisherName.setText(feed.getUserName());
                    videoCardHolder.publisherName.setVisibility(View.VISIBLE);
                }
                else
                {
                    videoCardHolder.publisherName.setVisibility(View.GONE);
                }
                // feed.getContent() is loaded as a separate image, with VideoShortImageListener
                // receiving the result.
                CommonsSDK.loadImageWithCallback(feed.getContent(),new VideoShortImageListener(this, feed, videoCardHolder));
                // The feature label needs both feed.isVisible() and display type 4 or 6.
                if (feed.isVisible())
                {
                    if (displayType == 4||displayType == 6)
                    {
                        videoCardHolder.featureLabel.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        videoCardHolder.featureLabel.setVisibility(View.GONE);
                    }
                }
                else
                {
                    videoCardHolder.featureLabel.setVisibility(View.GONE);
                }

                // Under display type 8, extraB "0" shows the sample label and hides the feature
                // label. extraB must be non-null here.
                if (feed.extraB.equals("0") && displayType == 8) {
                    HomeVideoShortCardHolder.getSampleLayout(videoCardHolder).setVisibility(View.VISIBLE);
                    videoCardHolder.featureLabel.setVisibility(View.GONE);
                } else {
                    HomeVideoShortCardHolder.getSampleLayout(videoCardHolder).setVisibility(View.GONE);
                }
                break;
            case "image":
                HomeVideoShortCardHolder cardHolder = (HomeVideoShortCardHolder) videoItemView.getTag();
                HomeVideoShortCardHolder.getLikeLayout(cardHolder).setVisibility(View.GONE);
                ViewGroup.LayoutParams imageParams = cardHolder.coverImage.getLayoutParams();
                if (imageParams == null)
                {
                    imageParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Image cards always use a 4:3 height from the same base value as video cards.
                imageParams.height = (int) ((CommonStrings.scaledValue(27.0f, BaseCard.screenWidth, 2) + 0.5f) * 1.3333334f);
                cardHolder.coverImage.setLayoutParams(imageParams);
                // location is used when it is non-empty, otherwise locationCode.
                String imageSrc = feed.location;
                if (TextUtils.isEmpty(imageSrc))
                {
                    imageSrc = feed.locationCode;
                }
                Uri uri = Uri.parse(imageSrc);
                cardHolder.coverImage.setIsVisibleToUser(isVisible());
                cardHolder.coverImage.loadUri(uri, null);
                videoItemView.setOnClickListener(new ShortImageClickListener(this, feed, context, position));
                cardHolder.publisherAvatar.setVisibility(View.GONE);
                cardHolder.publisherName.setVisibility(View.GONE);
                if (feed.isVisible())
                {
                    cardHolder.featureLabel.setVisibility(View.VISIBLE);
                }
                else
                {
                    cardHolder.featureLabel.setVisibility(View.GONE);
                }
                break;
        }
        // Runs on every successful bind, whatever the content kind.
        reportItemClick(channelId, homeDataItem, position);
    }

    /**
     * displayType 4 launches for a result with 22 and the card flag and state. Types 6 and 8
     * launchVideoPlayer with sourceTag, passing 34 and 37.
     */
    public final void playVideo(FeedBO feed, int index, Bitmap bitmap)
    {
        // The intent carries index under extra_dynamic_comment_like; ShortVideoClickListener
        // always passes 0.
        VideoDataInfo videoDataInfo = FeedBO.fillVideoDataInfo(null, feed);
        videoDataInfo.setExtraTitle(feed.getExtraA());
        Intent intent = new Intent();
        intent.putExtra("extra_dynamic_comment_like", index);
        if (displayType == 4)
        {
            LiveVideoPlayerFragment.launchForResult(context, intent, videoDataInfo, actionHelper, bitmap,
                    22,
                    HomePageDataMgr.toShortVideoKey(channelId),
                    cardFlag, cardState, 6);
        }
        else if (displayType == 6)
        {
            LiveVideoPlayerFragment.launchVideoPlayer(context, intent,
                    videoDataInfo, actionHelper,
                    bitmap,34,
                    HomePageDataMgr.toShortVideoKey(channelId),
                    sourceTag);
        }
        else if (displayType == 8) {
            LiveVideoPlayerFragment.launchVideoPlayer(context, intent,
                    videoDataInfo, actionHelper,
                    bitmap,37,
                    HomePageDataMgr.toShortVideoKey(channelId),
                    sourceTag);
        }
    }

    /**
     * Looks up the card's child views once and stores itself as the item view's tag for
     * bindViewHolder to read back.
     */
    public static class HomeVideoShortCardHolder extends RecyclerView.ViewHolder
    {
        public final FrescoImageWarpper coverImage;
        public final ImageView publisherAvatar;
        public final TextView likeCount;
        public final TextView publisherName;
        public final View likeLayout;
        public final TextView featureLabel;
        public final View sampleLabel;

        /**
         * Static accessors that bindViewHolder uses to reach the sample and like layouts.
         */
        public static View getSampleLayout(HomeVideoShortCardHolder holder) {
            return holder.sampleLabel;
        }

        public static View getLikeLayout(HomeVideoShortCardHolder holder)
        {
            return holder.likeLayout;
        }

        public HomeVideoShortCardHolder(View itemView)
        {
            super(itemView);
            coverImage = (FrescoImageWarpper) itemView.findViewById(R.id.short_video_cover_img);
            publisherAvatar = (ImageView) itemView.findViewById(R.id.short_video_publisher_img);
            likeCount = (TextView) itemView.findViewById(R.id.like_count_tv);
            publisherName = (TextView) itemView.findViewById(R.id.short_video_publisher_name);
            likeLayout = itemView.findViewById(R.id.like_layout);
            featureLabel = itemView.findViewById(R.id.tv_feature);
            sampleLabel = itemView.findViewById(R.id.tv_sample);
            itemView.setTag(this);
        }
    }

    /**
     * On tap it sends event 25 with the type of the card's last bound item, which may not be this
     * feed's item. It then plays at index 0 with the cover bitmap. When a data provider is set, a
     * fresh VideoDataInfo with flagA set goes to onVideoShot.
     */
    public static class ShortVideoClickListener implements View.OnClickListener {
        public final FeedBO feed;
        public final HomeVideoShortCard.HomeVideoShortCardHolder holder;
        public final int position;
        public final HomeVideoShortCard card;

        public ShortVideoClickListener(HomeVideoShortCard card, FeedBO feed, HomeVideoShortCard.HomeVideoShortCardHolder holder, int position) {
            this.card = card;
            this.feed = feed;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            BaseCard card = this.card;
            VideoCardCallback listener = card.listener;
            if(listener != null) {
                listener.onCardEvent((byte)25, this.feed, card.currentItem.type);
            }

            HomeVideoShortCard.play(this.card, this.feed, 0, this.holder.coverImage.getDrawingCache());
            if(this.card.dataProvider != null) {
                VideoDataInfo info = FeedBO.fillVideoDataInfo(null, this.feed);
                info.reload();
                info.setExtraTitle(this.feed.getExtraA());
                info.setFlagA(true);
                this.card.dataProvider.onVideoShot(info, null, this.position);
            }

        }
    }

    /**
     * On tap it sends event 25. A chat is opened only when the bound context is an Activity, with
     * AppState.config cast to ChatWindowHost. The data provider then gets a VideoDataInfo with
     * status (3, 2) and flagA set.
     */
    public static class ShortImageClickListener implements View.OnClickListener {
        public final FeedBO feed;
        public final Context context;
        public final int position;
        public final HomeVideoShortCard card;

        public ShortImageClickListener(HomeVideoShortCard card, FeedBO feed, Context context, int position) {
            this.card = card;
            this.feed = feed;
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            BaseCard card = this.card;
            VideoCardCallback listener = card.listener;
            if(listener != null) {
                listener.onCardEvent((byte)25, this.feed, card.currentItem.type);
            }

            Context context = this.context;
            if(context instanceof Activity) {
                AppState.Config2 config = AppState.config;
                Activity activity = (Activity) context;
                OperationGotoSource source = new OperationGotoSource(this.feed);
                BannerItemData data = LiveUtils.toBannerItem(this.feed);
                ((ChatWindowHost) config).openChatIfMatch(activity, source, data);
            }

            if(this.card.dataProvider != null) {
                VideoDataInfo info = FeedBO.fillVideoDataInfo(null, this.feed);
                info.proxy.access_status(3, 2);
                info.reload();
                info.setExtraTitle(this.feed.getExtraA());
                info.setFlagA(true);
                this.card.dataProvider.onVideoShot(info, null, this.position);
            }

        }
    }
}
