/*
 * Renders a home-page feed entry whose payload is a video post and handles taps on it.
 * createViewHolder inflates the layout into InsVideoCardHolder, which stores itself as the root
 * view's tag. bindViewHolder reads that tag back, fills the views from the FeedBO at the given
 * position of the HOME_PAGE list for the target, and gives the resume button and progress bar to
 * the VisibilityFrameLayout. It also records currentItem and cacheKey. onClick then acts on
 * currentItem, navigating, forwarding events to listener and, when commentStyle is 1, sending
 * kewl_moments_cl reports; the share button is hidden and each full bind ends with
 * reportItemClick.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.api.UserSession;
import app.homepage.data.HomeDataItem;
import app.homepage.card.DoubleTapGestureListener;
import app.homepage.card.FlavorInsTouchListener;
import app.homepage.card.InsVideoGestureListener;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.navigation.ServiceLocator;
import app.net.callback.ScreenUtils2;
import app.config.AppUtils;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.utils.CommonsSDK;
import com.app.user.view.RoundImageView;
import com.app.view.DetachedImageView;
import com.app.view.VisibilityFrameLayout;

public class FlavorInsVideoCard extends InsVideoCard implements View.OnClickListener {
    public VideoListLoader videoListLoader;
    /**
     * Holds the target of the latest bindViewHolder call; it is written before the bounds check,
     * so it changes even when that bind returns early.
     */
    public String cacheKey;

    /**
     * Keeps the looked-up child views and stores itself as the root's tag, which is how
     * bindViewHolder gets it back from itemView.
     */
    public static class InsVideoCardHolder extends RecyclerView.ViewHolder {
        public View userHeader;//点击头像
        public RoundImageView avatar;
        public TextView nameTv;
        public TextView publishTimeTv;
        public VisibilityFrameLayout videoParent;
        public ProgressBar progressBar;
        public DetachedImageView videoResume;//回放按钮


        public ImageView likeImg;//点赞
        public ImageView commentImg;
        public ImageView shareImg;
        public TextView commentsNumTv;
        public TextView likeNumTv;
        public TextView insImgDesc;

        public InsVideoCardHolder(View itemView) {
            super(itemView);

            userHeader = itemView.findViewById(R.id.card_user_header);
            avatar = (RoundImageView) itemView.findViewById(R.id.avatar_img);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            publishTimeTv = (TextView) itemView.findViewById(R.id.publish_time_tv);
            videoParent = (VisibilityFrameLayout) itemView.findViewById(R.id.ins_video_parent);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress_video_load);
            videoResume = (DetachedImageView) itemView.findViewById(R.id.iv_video_resume);

            likeImg = (ImageView) itemView.findViewById(R.id.feed_like_img);
            commentImg = (ImageView) itemView.findViewById(R.id.feed_comment_img);
            shareImg = (ImageView) itemView.findViewById(R.id.feed_share_img);
            commentsNumTv = (TextView) itemView.findViewById(R.id.ins_comments_num);
            likeNumTv = (TextView) itemView.findViewById(R.id.ins_like_num);
            TextView shareNumber = (TextView) itemView.findViewById(R.id.share_number);
            insImgDesc = (TextView) itemView.findViewById(R.id.ins_img_desc);

            itemView.setTag(this);
        }
    }



    

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String
            target) {
        // Kept in the field because onClick's navigator calls and the GestureDetector built in
        // bindViewHolder use this context.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.card_ins_video_follow, parent, false);
        // Tags the root view with this card under card_id, alongside the holder tag set in the
        // holder's constructor.
        view.setTag(R.id.card_id, this);
        return new InsVideoCardHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();

        // The view id is read first, but nothing happens unless the last bound entry exists and
        // carries a FeedBO.
        if (currentItem == null || !(currentItem.payload instanceof FeedBO)) {
            return;
        }

        FeedBO bo = (FeedBO) currentItem.payload;

        // Reports are sent only when commentStyle is 1, with kid 1 for the header, 2 for the video
        // image, 4 for like and 5 for comment; there is no share branch here.
        if (id == R.id.card_user_header) {
            if (bo.getUserId().equals(UserSession.instance.getUserId())) {
                return;
            }
            ServiceLocator.getInstance().navigator.onFeedClicked(context, bo, 3);
            if (listener != null) {
                // The header sends event 11 here, while the image card sends 17 for the same view.
                listener.onCardEvent((byte) 11, bo, currentItem.type);
            }
            if ( commentStyle == 1) {
                ReportEvent report = new KewlReport("kewl_moments_cl");
                String vid = bo.getFeedId();
                report.putString("vid", vid == null ? "" : vid);
                report.params.put("kid", 1);
                report.flush();
            }
        } else if (id == R.id.avatar_img || id == R.id.name_layout) {
            if (bo.getUserId().equals(UserSession.instance.getUserId())) {
                return;
            }
            ServiceLocator.getInstance().navigator.openAnchorPage(context, bo.getUserId(), null, 1, true, -1);
            if (listener != null) {
                listener.onCardEvent((byte) 11, bo, currentItem.type);
            }
        } else if (id == R.id.feed_like_img) {
            // ignore rapid repeated clicks
            if (app.image.AppUtils.isRapidClick800()) {
                // When the helper reports a rapid click, the tap returns before toggleLike and any
                // report.
                return;
            }
            toggleLike(bo, (ImageView) v.getTag(R.id.like_animation_id));
            if (commentStyle == 1) {
                ReportEvent report = new KewlReport("kewl_moments_cl");
                String vid = bo.getFeedId();
                report.putString("vid", vid == null ? "" : vid);
                report.params.put("kid", 4);
                report.flush();
                // The second argument is 2 here, where the image card passes 1.
                AppUtils.trackFollowLike(1, (byte) 2);
            }
        } else if (id == R.id.ins_video_img) {
            if (commentStyle == 1) {
                ReportEvent report = new KewlReport("kewl_moments_cl");
                String vid = bo.getFeedId();
                report.putString("vid", vid == null ? "" : vid);
                report.params.put("kid", 2);
                report.flush();
            }
            ServiceLocator.getInstance().navigator.onFeedClicked(context, bo, 3);
            if (listener != null) {
                listener.onCardEvent((byte) 11, bo, currentItem.type);
            }
        } else if (id == R.id.feed_comment_img) {
            if (commentStyle == 1) {
                ReportEvent report = new KewlReport("kewl_moments_cl");
                String vid = bo.getFeedId();
                report.putString("vid", vid == null ? "" : vid);
                report.params.put("kid", 5);
                report.flush();
                AppUtils.trackFollowComment(1, (byte) 2);
            }
            // Comment taps pass 0 to onFeedClicked, while the header and video image branches pass
            // 3.
            ServiceLocator.getInstance().navigator.onFeedClicked(context, bo, 0);
            if (listener != null) {
                listener.onCardEvent((byte) 11, bo, currentItem.type);
            }
        } else if (id == R.id.feed_delete_img) {
            // Delete forwards event 16 with the whole HomeDataItem rather than the FeedBO, and
            // sends no report.
            if (listener != null) {
                listener.onCardEvent((byte) 16, currentItem, currentItem.type);
            }
        }

    }

    @Override

    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, Context context, final String target) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        cacheKey = target;
        int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, target).size();
        // Same bounds rule as the image card: with size 3 only positions 0 to 2 bind, and an empty
        // list rejects every position.
        if (position < 0 || position > size - 1) {
            return;
        }

        final HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, target).get(position);

        View itemView = holder.itemView;


        // onCardItemUpdate runs before currentItem is reassigned, so during that call currentItem
        // still holds the previously bound entry.
        if (listener != null) {
            listener.onCardItemUpdate(commentStyle, item);
        }

        currentItem = item;
        final InsVideoCardHolder insImgCardHolder = (InsVideoCardHolder) itemView.getTag();
        final FeedBO feedBO = (FeedBO) item.payload;

        // The frame layout is given this holder's resume button and progress bar on every bind, so
        // a recycled layout uses the views of its own holder.
        insImgCardHolder.videoParent.setVideoResum(insImgCardHolder.videoResume);
        insImgCardHolder.videoParent.setVideoProgress(insImgCardHolder.progressBar);

        //初始化头像
        insImgCardHolder.avatar.loadImageSized(feedBO.getUserFace(), R.drawable.default_icon);
        insImgCardHolder.avatar.setVirefiedImg(feedBO.getThumbUrl());

        insImgCardHolder.avatar.setLabelSize(ScreenUtils2.dp2px(12.0F), ScreenUtils2.dp2px(12.0F));
        insImgCardHolder.avatar.setOnClickListener(this);

        //初始化名字
        insImgCardHolder.nameTv.setText(feedBO.getUserName());
        // The share button is hidden on every bind, which matches onClick having no share branch.
        insImgCardHolder.shareImg.setVisibility(View.GONE);

        //时间
        insImgCardHolder.publishTimeTv.setText(app.image.AppUtils.timeAgo(feedBO.getPlayTime()));

        // Only the video's capture image is loaded here, with default_bg_new as the placeholder;
        // drawing cache is then turned on for the layout.
        insImgCardHolder.videoParent.loadImage(feedBO.getVideoCapture(), R.drawable.default_bg_new);
        insImgCardHolder.videoParent.setDrawingCacheEnabled(true);

        // A new detector is made on each bind so that gestures use this entry's FeedBO; setting it
        // on videoParent replaces the listener from the view's previous entry.
        final GestureDetector gestureDetector = new GestureDetector(this.context, new DoubleTapGestureListener(feedBO,
                new InsVideoGestureListener(this, insImgCardHolder)));

        FlavorInsTouchListener gestureTouchListener = new FlavorInsTouchListener(this, gestureDetector);
        insImgCardHolder.videoParent.setOnTouchListener(gestureTouchListener);

        //描述
        if (!TextUtils.isEmpty(feedBO.getTitle())) {
            // An empty or null title hides the description, so a recycled view does not show stale
            // text.
            insImgCardHolder.insImgDesc.setVisibility(View.VISIBLE);
            insImgCardHolder.insImgDesc.setText(feedBO.getTitle());
        } else {
            insImgCardHolder.insImgDesc.setVisibility(View.GONE);
        }

        // 点赞
        if (feedBO.isValid()) {
            // isValid picks the red or black like icon; both branches set one, so no icon carries
            // over from a recycled view.
            insImgCardHolder.likeImg.setImageResource(R.drawable.video_follow_like_red);
        } else {
            insImgCardHolder.likeImg.setImageResource(R.drawable.video_follow_like_black);
        }

        insImgCardHolder.likeImg.setOnClickListener(this);
        insImgCardHolder.commentImg.setOnClickListener(this);

        insImgCardHolder.userHeader.setOnClickListener(this);

        //评论 赞 数量显示
        insImgCardHolder.commentsNumTv.setText(CommonsSDK.formatCount(feedBO.getPlayCount()));
        // The comment text shows getPlayCount and the like text getViewCount through formatCount;
        // both use the inherited clickListener, not this card's onClick.
        insImgCardHolder.likeNumTv.setText(CommonsSDK.formatCount(feedBO.getViewCount()));



        insImgCardHolder.commentsNumTv.setOnClickListener(clickListener);
        insImgCardHolder.likeNumTv.setOnClickListener(clickListener);

        // Runs at the end of every bind that passed the checks, with the target, item and
        // position; binds that return early skip it.
        reportItemClick(target, item, position);
    }

}
