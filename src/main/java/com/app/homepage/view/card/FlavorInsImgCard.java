/*
 * Renders a home-page feed entry whose payload is an image post and handles taps on it.
 * createViewHolder inflates the layout and wraps it in InsImgCardHolder, which looks up the child
 * views once and stores itself as the root view's tag. bindViewHolder reads that tag back and
 * fills the views from the FeedBO at the given position of the HOME_PAGE list for the target. It
 * also records that entry as currentItem. onClick then acts on currentItem: it opens pages through
 * the navigator, forwards events to listener and, when commentStyle is 1, sends a kewl_moments_cl
 * report.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import app.homepage.data.HomeDataItem;
import app.homepage.card.DoubleTapGestureListener;
import app.homepage.card.FlavorInsTapHandler;
import app.homepage.card.GestureTouchListener;
import app.homepage.card.InsImgLoadListener;
import app.live.model.VideoItemInfo;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.navigation.ServiceLocator;
import app.net.callback.ScreenUtils2;
import app.config.AppUtils;
import de.greenrobot.event.EventBus;

import com.app.dynamic.presenter.bo.FeedBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.utils.CommonsSDK;
import com.app.user.view.RoundImageView;
import com.app.view.ServerFrescoImage;

public class FlavorInsImgCard extends InsImgCard implements View.OnClickListener {

    /**
     * Keeps the looked-up child views so binding doesn't search the view tree again; storing
     * itself as the root's tag is what lets bindViewHolder get it back with itemView.getTag().
     */
    public static class InsImgCardHolder extends RecyclerView.ViewHolder {
        public View userHeader;//点击头像
        public RoundImageView avatar;
        public TextView nameTv;
        public TextView publishTimeTv;
        public ServerFrescoImage insImg;
        public TextView insImgDesc;

        public ImageView likeImg;//点赞
        public TextView likeNumTv;
        public ImageView commentImg;
        public TextView commentsNumTv;
        public ImageView shareImg;

        public InsImgCardHolder(View itemView) {
            super(itemView);
            userHeader = itemView.findViewById(R.id.card_user_header);
            avatar = (RoundImageView) itemView.findViewById(R.id.avatar_img);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            publishTimeTv = (TextView) itemView.findViewById(R.id.publish_time_tv);
            insImg = (ServerFrescoImage) itemView.findViewById(R.id.ins_img);
            insImgDesc = (TextView) itemView.findViewById(R.id.ins_img_desc);
            likeImg = (ImageView) itemView.findViewById(R.id.feed_like_img);
            likeNumTv = (TextView) itemView.findViewById(R.id.ins_like_num);
            commentImg = (ImageView) itemView.findViewById(R.id.feed_comment_img);
            commentsNumTv = (TextView) itemView.findViewById(R.id.ins_comments_num);
            shareImg = (ImageView) itemView.findViewById(R.id.feed_share_img);
            TextView shareNumber = (TextView) itemView.findViewById(R.id.share_number);
            itemView.setTag(this);
        }
    }



    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String
            target) {
        // Kept in the field because the navigator calls in onClick and the GestureDetector in
        // bindViewHolder use this context, not the one passed to bind.
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.card_ins_image_follow, parent, false);
        // Tags the root view with this card under card_id, separately from the plain holder tag
        // the constructor sets, so code that has only the view can reach the card.
        view.setTag(R.id.card_id, this);
        return new InsImgCardHolder(view);
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        // Clicks carry no item, so the payload of the last bound entry is used; if nothing has
        // been bound yet, or the payload is not a FeedBO, the click does nothing.
        if (currentItem == null || !(currentItem.payload instanceof FeedBO)) {
            return;
        }

        FeedBO bo = (FeedBO) currentItem.payload;
        int id = v.getId();

        // Each branch that reports sends kewl_moments_cl only when commentStyle is 1, with kid
        // tied to the view: 1 for the header, 2 for the image, 4 for like, 5 for comment and 6 for
        // share.
        if (id == R.id.card_user_header) {
            // A tap on the header of one's own post is dropped: no navigation, listener event or
            // report follows.
            if (bo.getUserId().equals(UserSession.instance.getUserId())) {
                return;
            }
            ServiceLocator.getInstance().navigator.onFeedClicked(context, bo, 3);
            if (listener != null) {
                // The header sends event 17 here, while the avatar, image and comment branches
                // send 11.
                listener.onCardEvent((byte) 17, bo, currentItem.type);
            }
            if (commentStyle == 1) {
                ReportEvent report = new KewlReport("kewl_moments_cl");
                String vid = bo.getFeedId();
                // A null feed id is sent as an empty string so the report always carries a vid
                // value.
                report.putString("vid", vid == null ? "" : vid);
                report.params.put("kid", 1);
                report.flush();
            }
        } else if (id == R.id.avatar_img) {
            if (bo.getUserId().equals(UserSession.instance.getUserId())) {
                return;
            }
            // The avatar opens the author's page directly, whereas the header opens the feed
            // through onFeedClicked.
            ServiceLocator.getInstance().navigator.openAnchorPage(context, bo.getUserId(), null, 1, true, -1);
            if (listener != null) {
                listener.onCardEvent((byte) 11, bo, currentItem.type);
            }
        } else if (id == R.id.feed_like_img) {
            // ignore rapid repeated clicks
            if (app.image.AppUtils.isRapidClick800()) {
                // When the helper reports a rapid click, the tap returns before toggleLike and
                // before any report, so neither the like state nor the tracking changes.
                return;
            }
            // The animation view is read from the clicked view's like_animation_id tag at click
            // time; bindViewHolder does not set it.
            toggleLike(bo, (ImageView) v.getTag(R.id.like_animation_id));
            if (commentStyle == 1) {
                ReportEvent report = new KewlReport("kewl_moments_cl");
                String vid = bo.getFeedId();
                report.putString("vid", vid == null ? "" : vid);
                report.params.put("kid", 4);
                report.flush();
                // The second argument is 1 here; the video card passes 2 to the same call.
                AppUtils.trackFollowLike(1, (byte) 1);
            }
        } else if (id == R.id.ins_img) {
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
                AppUtils.trackFollowComment(1, (byte) 1);
            }

            ServiceLocator.getInstance().navigator.onFeedClicked(context, bo, 3);
            if (listener != null) {
                listener.onCardEvent((byte) 11, bo, currentItem.type);
            }
        } else if (id == R.id.feed_share_img) {
            if (commentStyle == 1) {
                ReportEvent report = new KewlReport("kewl_moments_cl");
                String vid = bo.getFeedId();
                report.putString("vid", vid == null ? "" : vid);
                report.params.put("kid", 6);
                report.flush();
            }
            // Sharing is not done on the card: a VideoItemInfo with the image URL as text and
            // vidType 1 is posted on the default EventBus for its subscribers to handle.
            VideoItemInfo item = new VideoItemInfo();
            item.text = bo.getVideoCapture();
            item.vidType = 1;
            EventBus.getDefault().post(item);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, Context context, final String target) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }

        //越界不做处理
        int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, target).size();
        // Rejects positions outside the current list. For example, size 3 allows 0 to 2, so
        // position 3 returns; with an empty list size - 1 is -1, so every position returns and the
        // views keep their previous contents.
        if (position < 0 || position > size - 1) {
            return;
        }

        // The list is fetched a second time rather than kept from the size check; both reads use
        // the same data type and target.
        final HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, target).get(position);

        View itemView = holder.itemView;
        // Set before the views are filled, so clicks on this recycled view act on the newly bound
        // entry.
        currentItem = item;
        if (listener != null) {
            listener.onCardItemUpdate(commentStyle, item);
        }
        final InsImgCardHolder insImgCardHolder = (InsImgCardHolder) itemView.getTag();
        // Unlike onClick, bind casts the payload without an instanceof check, so it relies on only
        // FeedBO entries being routed to this card.
        final FeedBO feedBO = (FeedBO) item.payload;

        //初始化头像
        insImgCardHolder.avatar.loadImageSized(feedBO.getUserFace(), R.drawable.default_icon);
        insImgCardHolder.avatar.setVirefiedImg(feedBO.getThumbUrl());
        insImgCardHolder.avatar.setLabelSize(ScreenUtils2.dp2px(12.0F), ScreenUtils2.dp2px(12.0F));
        insImgCardHolder.avatar.setOnClickListener(this);

        //初始化名字
        insImgCardHolder.nameTv.setText(feedBO.getUserName());

        //时间
        insImgCardHolder.publishTimeTv.setText(app.image.AppUtils.timeAgo(feedBO.getPlayTime()));

        //设置图片
        insImgCardHolder.insImg.setTag(feedBO.getFeedId());
        // The image view carries the feed id as its tag while loading, and InsImgLoadListener
        // receives this card and the holder for the load callbacks.
        insImgCardHolder.insImg.loadImageWithListener(feedBO.getVideoCapture(), R.drawable.default_bg_new,
                new InsImgLoadListener(this, insImgCardHolder));

        // A new detector is built on every bind so that taps on the image use this entry's FeedBO;
        // setOnTouchListener then replaces the listener left from the view's previous entry.
        final GestureDetector gestureDetector = new GestureDetector(this.context,
                new DoubleTapGestureListener(feedBO,
                        new FlavorInsTapHandler(this, insImgCardHolder)));

        GestureTouchListener gestureTouchListener = new GestureTouchListener(this, gestureDetector);
        insImgCardHolder.insImg.setOnTouchListener(gestureTouchListener);

        insImgCardHolder.userHeader.setOnClickListener(this);

        // 点赞
        if (feedBO.isValid()) {
            // isValid true shows the red like icon and false the black one; both branches set a
            // resource, so a recycled view never keeps the old icon.
            insImgCardHolder.likeImg.setImageResource(R.drawable.video_follow_like_red);
        } else {
            insImgCardHolder.likeImg.setImageResource(R.drawable.video_follow_like_black);
        }

        insImgCardHolder.likeImg.setOnClickListener(this);
        insImgCardHolder.commentImg.setOnClickListener(this);
        insImgCardHolder.shareImg.setOnClickListener(this);

        //评论 赞 数量显示
        insImgCardHolder.commentsNumTv.setText(CommonsSDK.formatCount(feedBO.getPlayCount()));
        // The comment text shows getPlayCount and the like text shows getViewCount, each through
        // formatCount; both counters use the inherited clickListener rather than this card's
        // onClick.
        insImgCardHolder.likeNumTv.setText(CommonsSDK.formatCount(feedBO.getViewCount()));

        insImgCardHolder.commentsNumTv.setOnClickListener(clickListener);
        insImgCardHolder.likeNumTv.setOnClickListener(clickListener);

        // An empty or null title hides the description, so a recycled view does not show the
        // previous entry's text.
        if (!TextUtils.isEmpty(feedBO.getTitle())) {
            insImgCardHolder.insImgDesc.setText(feedBO.getTitle());
            insImgCardHolder.insImgDesc.setVisibility(View.VISIBLE);
        } else {
            insImgCardHolder.insImgDesc.setVisibility(View.GONE);
        }
    }
}
