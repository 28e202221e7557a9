/*
 * Renders one follow-feed short video entry in the home page list and routes taps on it.
 * bindViewHolder looks up the HomeDataItem at the position under the data key and stores it in
 * currentItem. It then fills the ShortVideoCardHolder views from the item's FeedBO payload and
 * installs a double-tap gesture handler on the video area. onClick reads currentItem, so it acts
 * on the item this card bound last: it sends analytics reports, opens pages through the navigator,
 * toggles likes, posts share requests on the EventBus and forwards events to the listener.
 * startVideoPlayer reads dataKey, which only bindViewHolder sets.
 */
package com.app.homepage.view.card;

import de.greenrobot.event.EventBus;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;
import app.config.AppNavigator;
import app.homepage.data.HomeDataItem;
import app.homepage.card.DoubleTapGestureListener;
import app.homepage.card.GestureTouchListener2;
import app.homepage.card.ShortVideoTouchHandler;
import app.live.model.VideoItemInfo;
import app.feed.VideoListLoader;
import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.navigation.ServiceLocator;
import app.image.AppUtils;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.user.view.RoundImageView;
import com.app.view.DetachedImageView;
import com.app.view.VisibilityFrameLayout;

public class FlavorShortVideoCard extends ShortVideoCard implements View.OnClickListener {

    /**
     * Height-to-width ratio of the video last bound. It starts at 0.75, and each bind recomputes
     * it and caps it at 1.33.
     */
    public float aspectRatio = 0.75f;
    /**
     * Key of the home page list this card reads items from; each bind replaces it, and
     * startVideoPlayer derives its player list key from it.
     */
    public String dataKey;
    /**
     * Handed as is to LiveVideoPlayerFragment.launchPlayer by startVideoPlayer.
     */
    public VideoListLoader playerParams;

    /**
     * Keeps the context for later navigation and player launches, then tags the inflated root with
     * this card under R.id.card_id. The holder constructor sets the root's default tag to the
     * holder, and bindViewHolder reads that tag back.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context ctx, String dataKey) {
        context = ctx;
        View view = LayoutInflater.from(context).inflate(R.layout.card_short_video_follow, parent, false);
        view.setTag(R.id.card_id, this);
        return new ShortVideoCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context ctx, String dataKey) {
        if ((viewHolder == null) || (viewHolder.itemView == null) || (ctx == null)) {
            return;
        }

        this.dataKey = dataKey;
        int total = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, this.dataKey).size();
        int index = position;
        // Positions outside 0..total-1 are ignored. With an empty list total-1 is -1, so every
        // position returns here before get() could throw.
        if (index < 0 || index > total - 1) return;
        HomeDataItem dataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, this.dataKey).get(index);

        View itemView = viewHolder.itemView;

        // The listener is told about the new item before currentItem is replaced, so during this
        // callback currentItem still holds the previous item.
        if (listener != null) {
            listener.onCardItemUpdate(commentStyle, dataItem);
        }
        currentItem = dataItem;

        // Relies on the holder constructor having stored itself as the root view's default tag.
        ShortVideoCardHolder cardHolder = (ShortVideoCardHolder) itemView.getTag();

        FeedBO feedItem = (FeedBO) dataItem.payload;

        cardHolder.videoParent.setVideoResum(cardHolder.videoResume);
        cardHolder.videoParent.setVideoProgress(cardHolder.videoProgress);
        cardHolder.avatarImg.loadImageSized(feedItem.getUserFace(), R.drawable.default_icon);

        cardHolder.avatarImg.setVirefiedImg(feedItem.getThumbUrl());
        cardHolder.avatarImg.setLabelSize(ScreenUtils2.dpToPx(12.0f), ScreenUtils2.dpToPx(12.0f));
        cardHolder.avatarImg.setOnClickListener(this);
        cardHolder.nameTv.setText(feedItem.getUserName());

        cardHolder.shareImg.setVisibility(View.VISIBLE);
        cardHolder.shareImg.setOnClickListener(this);

        cardHolder.publishTimeTv.setText(AppUtils.timeAgo(feedItem.getPlayTime()));

        // A new detector and touch listener are built on every bind. setOnTouchListener replaces
        // the previous one, so a recycled holder never reacts with the feed item it showed before.
        GestureDetector gestureDetector = new GestureDetector(context, new DoubleTapGestureListener(feedItem, new ShortVideoTouchHandler(this, cardHolder)));
        cardHolder.videoParent.setOnTouchListener(new GestureTouchListener2(this, gestureDetector));

        // Visibility is set in both branches because a recycled holder may still carry the
        // previous item's state.
        if (!TextUtils.isEmpty(feedItem.getTitle())) {
            cardHolder.descTv.setVisibility(View.VISIBLE);
            cardHolder.descTv.setText(feedItem.getTitle());
        } else {
            cardHolder.descTv.setVisibility(View.GONE);
        }
        // The like icon is set in both branches for the same recycling reason: red when isValid()
        // is true, black otherwise.
        boolean isLive = feedItem.isValid();
        if(isLive){
            cardHolder.likeImg.setImageResource(R.drawable.video_follow_like_red);
        }else{
            cardHolder.likeImg.setImageResource(R.drawable.video_follow_like_black);
        }

        cardHolder.likeImg.setOnClickListener(this);

        cardHolder.commentImg.setOnClickListener(this);
        cardHolder.userHeader.setOnClickListener(this);

        cardHolder.commentsNumTv.setText(CommonsSDK.formatCount(feedItem.getPlayCount()));
        cardHolder.likeNumTv.setText(CommonsSDK.formatCount(feedItem.getViewCount()));

        // These two counters use the inherited clickListener, not this card's onClick.
        cardHolder.commentsNumTv.setOnClickListener(clickListener);
        cardHolder.likeNumTv.setOnClickListener(clickListener);


        // Ratio is height over width. For example, 720x1280 gives 1280/720 = 1.78, capped to 1.33,
        // and 1280x720 gives 0.5625, which is kept. A zero side would divide by zero or give 0, so
        // that case falls back instead.
        if (feedItem.getWidth()!= 0 && feedItem.getHeight() != 0) {
            aspectRatio = feedItem.getHeight() * 1.0f / feedItem.getWidth();
            if (aspectRatio > 1.33f) {
                aspectRatio = 1.33f;
            }
            cardHolder.videoParent.loadImage(feedItem.getVideoCapture() , R.drawable.default_bg_new);
        } else {
            // The f suffix makes this float division, 0.75; plain 3 / 4 would be integer 0.
            aspectRatio = 3 / 4f;
            cardHolder.videoParent.loadImage(feedItem.getVideoCapture() , R.drawable.default_bg_new);
        }

        // Runs on every successful bind, so an item scrolled back into view is reported again.
        reportItemClick(this.dataKey, dataItem, index);
    }

    /**
     * Returns the Bitmap behind the view's drawable when that drawable is a BitmapDrawable. A null
     * view, a null drawable or any other drawable type yields null.
     */
    public static Bitmap captureBitmap(ImageView imageView) {
        if (imageView == null) return null;
        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = null;
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        if (bitmap == null) {
            drawable = imageView.getDrawable();
            if (drawable != null && drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }
        return bitmap;
    }

    /**
     * Converts the feed into a VideoDataInfo and puts replyCount in the intent under
     * "extra_dynamic_comment_like". It then launches the player with code 10 when commentStyle is
     * 1 and 2 for any other style, passing a list key that HomePageDataMgr.toShortVideoKey derives
     * from dataKey.
     */
    public final void startVideoPlayer(FeedBO item, int replyCount, Bitmap capture) {
        VideoDataInfo videoInfo = FeedBO.fillVideoDataInfo(null, item);
        Intent mainIntent = new Intent();
        mainIntent.putExtra("extra_dynamic_comment_like", replyCount);

        if (commentStyle == 1) {
            LiveVideoPlayerFragment.launchPlayer(context, mainIntent, videoInfo, playerParams, capture, 10, HomePageDataMgr.toShortVideoKey(dataKey));
        } else {
            LiveVideoPlayerFragment.launchPlayer(context, mainIntent, videoInfo, playerParams, capture, 2, HomePageDataMgr.toShortVideoKey(dataKey));
        }
    }

    /**
     * Dispatches on the clicked view's id. Every branch works on currentItem, the item this card
     * bound last, not on an item stored with the clicked view.
     */
    @Override
    public void onClick(View view) {
        if (view == null) return;
        int vId = view.getId();
        HomeDataItem dataItem = currentItem;
        // Nothing happens until a bind has stored an item whose payload is a FeedBO.
        if ((dataItem == null) || !(dataItem.payload instanceof FeedBO)) return;

        FeedBO item = (FeedBO) dataItem.payload;

        // Header tap opens the feed through the navigator with mode 3 and raises card event 11.
        if (vId == R.id.card_user_header) {
            // Tapping one's own header does nothing, and no report is sent.
            if ((item.getUserId().equals(UserSession.instance.getUserId()))) return;
            ((AppNavigator) ServiceLocator.getInstance().navigator).onFeedClicked(context, item, 3);
            if (listener != null) {
                listener.onCardEvent((byte) 11, item , currentItem.type);
            }

            if(commentStyle == 1){
                ReportEvent report = new KewlReport("kewl_moments_cl");
                // A null feed id is sent as an empty string; this substitution repeats for every
                // report in this method.
                String sanitizedVid = item.getFeedId();
                if(sanitizedVid == null)
                    sanitizedVid = "";
                report.putSanitizedString("vid", sanitizedVid);
                report.values.put("kid", 1);
                report.flush();
            }
        } else if (vId == R.id.avatar_img || vId == R.id.name_layout) {
            if ((item.getUserId().equals(UserSession.instance.getUserId()))) return;
            ((AppNavigator) ServiceLocator.getInstance().navigator).openAnchorPage(context, item.getUserId(), null,
                    1, true, -1);
            if (listener != null) {
                listener.onCardEvent((byte) 11, item , currentItem.type);
            }
        } else if (vId == R.id.feed_like_img) {
            // The report is sent before the rapid-click check below, so a tap that check rejects
            // is still reported.
            ReportEvent report = new KewlReport("kewl_video_listshare");
            String sanitizedVid = item.getFeedId();
            if(sanitizedVid == null)
                sanitizedVid = "";
            report.putSanitizedString("videoid", sanitizedVid);
            report.values.put("types", commentStyle);
            report.values.put("action", 3);//点赞
            report.putSanitizedString("kid","");
            report.flush();

            // When isRapidClick800 returns true, both the like toggle and the moments report below
            // are skipped.
            if (AppUtils.isRapidClick800()) return;
            // toggleLike gets the ImageView stored on the like view under R.id.like_animation_id.
            toggleLike(item,(ImageView) view.getTag(R.id.like_animation_id));
            if(commentStyle == 1){
                ReportEvent report2 = new KewlReport("kewl_moments_cl");
                String sanitizedVid2 = item.getFeedId();
                if(sanitizedVid2 == null)
                    sanitizedVid2 = "";
                report2.putSanitizedString("vid", sanitizedVid2);
                report2.values.put("kid", 4);
                report2.flush();

                app.config.AppUtils.trackFollowLike(1, (byte)4);

            }
        } else if (vId == R.id.ins_video_img) {
            if(commentStyle == 1) {//点击视频区域
                ReportEvent report2 = new KewlReport("kewl_moments_cl");
                String sanitizedVid2 = item.getFeedId();
                if (sanitizedVid2 == null)
                    sanitizedVid2 = "";
                report2.putSanitizedString("vid", sanitizedVid2);
                report2.values.put("kid", 2);
                report2.flush();
            }
            ((AppNavigator) ServiceLocator.getInstance().navigator).onFeedClicked(context, item, 3);
            if (listener != null) {
                listener.onCardEvent((byte) 11, item , currentItem.type);
            }
        } else if (vId == R.id.feed_comment_img) {
            ReportEvent report = new KewlReport("kewl_video_listshare");
            String sanitizedVid = item.getFeedId();
            if(sanitizedVid == null)
                sanitizedVid = "";
            report.putSanitizedString("videoid", sanitizedVid);
            report.values.put("types", commentStyle);
            report.values.put("action", 2); //评论
            report.putSanitizedString("kid","");
            report.flush();

            if(commentStyle == 1){
                ReportEvent report3 = new KewlReport("kewl_moments_cl");
                String sanitizedVid2 = item.getFeedId();
                if(sanitizedVid2 == null)
                    sanitizedVid2 = "";
                report3.putSanitizedString("vid", sanitizedVid2);
                report3.values.put("kid", 5);
                report3.flush();

                app.config.AppUtils.trackFollowComment(1, (byte) 4);
            }
            ((AppNavigator) ServiceLocator.getInstance().navigator).onFeedClicked(context, item, 0);
            if (listener != null) {
                listener.onCardEvent((byte) 11, item , currentItem.type);
            }
        } else if (vId == R.id.feed_delete_img) {
            if (listener != null) {
                listener.onCardEvent((byte) 16, dataItem , dataItem.type);
            }
        } else if (vId == R.id.feed_share_img) {
            ReportEvent report = new KewlReport("kewl_video_listshare");
            String sanitizedVid = item.getFeedId();
            if(sanitizedVid == null)
                sanitizedVid = "";
            report.putSanitizedString("videoid", sanitizedVid);
            report.values.put("types", commentStyle);
            report.values.put("action", 1);
            report.putSanitizedString("kid","");
            report.flush();

            // Builds a fresh VideoDataInfo from the feed and adjusts it before wrapping it as
            // vidType 3.
            VideoDataInfo dataInfo = FeedBO.fillVideoDataInfo(null, item);
            dataInfo.proxy.access_status(1, 2);
            dataInfo.reload();
            dataInfo.setFlagA(true);
            VideoItemInfo shareInfo = new VideoItemInfo();
            shareInfo.videoInfo = dataInfo;
            shareInfo.vidType = 3;
            // Delivered to whatever is registered on the default EventBus for VideoItemInfo. Card
            // event 15 then goes to the listener.
            EventBus.getDefault().post(shareInfo);
            if (listener != null) {
                listener.onCardEvent((byte) 15, item , currentItem.type);
            }
        }
    }

    /**
     * Looks up each child view once, when the holder is created, and stores itself as the root's
     * default tag so bindViewHolder can get it back with getTag().
     */
    public static class ShortVideoCardHolder extends RecyclerView.ViewHolder {

        public View userHeader;
        public RoundImageView avatarImg;
        public TextView nameTv;
        public TextView publishTimeTv;
        public VisibilityFrameLayout videoParent;
        public ProgressBar videoProgress;
        public DetachedImageView videoResume;
        public ImageView likeImg;
        public ImageView commentImg;
        public ImageView shareImg;
        public TextView commentsNumTv;
        public TextView likeNumTv;
        public TextView descTv;

        public ShortVideoCardHolder(View itemView) {
            super(itemView);

            userHeader = itemView.findViewById(R.id.card_user_header);
            avatarImg = itemView.findViewById(R.id.avatar_img);
            nameTv = itemView.findViewById(R.id.name_tv);
            publishTimeTv = itemView.findViewById(R.id.publish_time_tv);
            videoParent = itemView.findViewById(R.id.ins_video_parent);
            videoProgress = itemView.findViewById(R.id.progress_video_load);
            videoResume = itemView.findViewById(R.id.iv_video_resume);
            likeImg = itemView.findViewById(R.id.feed_like_img);
            commentImg = itemView.findViewById(R.id.feed_comment_img);
            shareImg = itemView.findViewById(R.id.feed_share_img);
            TextView shareNumberTv = itemView.findViewById(R.id.share_number);
            commentsNumTv = itemView.findViewById(R.id.ins_comments_num);
            likeNumTv = itemView.findViewById(R.id.ins_like_num);
            descTv = itemView.findViewById(R.id.ins_img_desc);

            itemView.setTag(this);
        }
    }
}
