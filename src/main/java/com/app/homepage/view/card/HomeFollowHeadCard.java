/*
 * Binds one "follow head" entry of the home page list and handles its taps. bindViewHolder reads
 * the HomeDataItem at the position from HomePageDataMgr's HOME_PAGE list for the channel and
 * treats its payload as a UserBO. The UserBO's type picks the look: 1 for the user's own entry, 2
 * for official, 3 for a guide entry, and any other value for a followed user. Each bind attaches a
 * FollowHeadClickListener and sends a show report once per UserBO. The card's context field is
 * written by bindViewHolder and read by the listener, so a tap depends on an earlier bind.
 */
package com.app.homepage.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alertdialog.ManagedDialog;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.config.AlgDataReporter;
import app.config.AppNavigator;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;
import app.net.callback.BaseUtils;
import app.feed.VideoListLoader;
import app.api.UserSession;
import app.follow.guide.FollowGuideData;
import app.follow.guide.FollowOperateVideoDialog;
import app.follow.guide.GuideFinishListener;
import app.follow.guide.GuideParams;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;

import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.BaseActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 首页主页我的关注模块
 */
public class HomeFollowHeadCard extends BaseCard
{
    /**
     * Holds the context of the latest bind. For type 1 the click listener casts it to
     * BaseActivity, and for followed users it is the navigation context, so it must be an Activity
     * of that kind.
     */
    public Context context;
    /**
     * Told the tapped position only for followed users, not for types 1 to 3; when null, nobody is
     * told.
     */
    public FollowHeadListener listener7;
    /**
     * Handed to LiveVideoPlayerFragment.launchForResult when a followed user's first video is
     * played.
     */
    public VideoListLoader actionHelper;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String channelId)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow_head_video, parent, false);
        // Tagging the view with the card under card_id lets code holding only the view find the
        // card that built it.
        view.setTag(R.id.card_id, this);
        // The holder's constructor sets itself as the view's plain tag, which is how
        // bindViewHolder gets it back.
        return new HomeFollowHeadCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String channelId)
    {
        // A missing holder, view or context leaves the row as it was.
        if (holder == null || holder.itemView == null || context == null)
        {
            return;
        }

        // Accepts only indexes inside the list. With 5 items, 0 to 4 pass; with an empty list,
        // listSize - 1 is -1, so every position is rejected.
        int listSize = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, channelId).size();
        if (position < 0 || position > listSize - 1)
        {
            return;
        }

        HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, channelId).get(position);
        View videoItemView = holder.itemView;
        currentItem = homeDataItem;
        this.context = context;
        // The cast holds only for views made by createViewHolder, whose holder put itself in the
        // tag.
        HomeFollowHeadCardHolder cardHolder = (HomeFollowHeadCardHolder) videoItemView.getTag();
        // With a null payload nothing is redrawn, no click listener is set and no report is sent.
        UserBO userData = (UserBO) homeDataItem.payload;
        if (userData != null)
        {
            if (userData.type == 1)//我的关注
            {
                cardHolder.background.setVisibility(View.GONE);
                cardHolder.nameText.setText(context.getResources().getString(R.string.short_video_follow_me));
                if (!TextUtils.isEmpty(userData.avatar))
                {
                    cardHolder.avatar.setImageURI(Uri.parse(UserSession.instance.getAccount().face));
                }
                else
                {
                    cardHolder.avatar.
                            setImageURI(Uri.parse(CommonStrings.newBuilder("res://")
                                    .append(BaseUtils.getCachedPackageName())
                                    .append("/")
                                    .append(R.drawable.default_icon).toString()));
                }
                cardHolder.tagImage.
                        setImageURI(Uri.parse(CommonStrings.newBuilder("res://")
                                .append(BaseUtils.getCachedPackageName())
                                .append("/")
                                .append(R.drawable.live_follow_shot_icn).toString()));
                cardHolder.tagImage.setVisibility(View.VISIBLE);
                // The unread badge is shown only for followed users, so the own and official
                // entries hide it.
                cardHolder.unreadCount.setVisibility(View.GONE);
            }
            else if (userData.type == 2)//官方
            {
                cardHolder.background.
                        setImageURI(Uri.parse(CommonStrings.newBuilder("res://")
                                .append(BaseUtils.getCachedPackageName())
                                .append("/")
                                .append(R.drawable.live_follow_shorts_img).toString()));
                cardHolder.nameText.setText(context.getResources().getString(R.string.official));
                cardHolder.avatar.
                        setImageURI(Uri.parse(CommonStrings.newBuilder("res://")
                                .append(BaseUtils.getCachedPackageName())
                                .append("/")
                                .append(R.drawable.live_inbox_live_ico).toString()));
                cardHolder.tagImage.
                        setImageURI(Uri.parse(CommonStrings.newBuilder("res://")
                                .append(BaseUtils.getCachedPackageName())
                                .append("/")
                                .append(R.mipmap.verified_small).toString()));
                cardHolder.tagImage.setVisibility(View.VISIBLE);
                cardHolder.unreadCount.setVisibility(View.GONE);
            }
            else if (userData.type == 3)
            {
                // A guide entry without guide data updates no view.
                FollowGuideData data = userData.guideData;
                if (data != null)
                {
                    cardHolder.nameText.setText(data.nickname);
                    cardHolder.background.
                            setImageURI(Uri.parse(CommonStrings.newBuilder("res://")
                                    .append(BaseUtils.getCachedPackageName())
                                    .append("/")
                                    .append(R.drawable.live_follow_shorts_img).toString()));
                    // The guide's uid string is passed straight to setImageURI as the avatar
                    // source.
                    cardHolder.avatar.setImageURI(data.uid);
                    cardHolder.tagImage.setVisibility(View.GONE);
                    cardHolder.background.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                //users
                if (!TextUtils.isEmpty(userData.nickname))
                {
                    cardHolder.nameText.setText(userData.nickname);
                }
                // A hasNew of "1" selects the new-content background; any other value, including
                // null, selects the viewed one.
                if ("1".equals(userData.hasNew))
                {
                    cardHolder.background.
                            setImageURI(Uri.parse(CommonStrings.newBuilder("res://")
                                    .append(BaseUtils.getCachedPackageName())
                                    .append("/")
                                    .append(R.drawable.live_follow_shorts_img).toString()));
                }
                else
                {
                    cardHolder.background.
                            setImageURI(Uri.parse(CommonStrings.newBuilder("res://")
                                    .append(BaseUtils.getCachedPackageName())
                                    .append("/")
                                    .append(R.drawable.live_follow_shorts_over_img).toString()));
                }
                if (!TextUtils.isEmpty(userData.avatar))
                {
                    cardHolder.avatar.setImageURI(Uri.parse(userData.avatar));
                }
                else
                {
                    cardHolder.avatar.
                            setImageURI(Uri.parse(CommonStrings.newBuilder("res://")
                                    .append(BaseUtils.getCachedPackageName())
                                    .append("/")
                                    .append(R.drawable.default_icon).toString()));
                }
                // The badge needs both more than one unread item and hasNew "1". Counts above 10
                // are written back as 10 into the UserBO, so later binds also see 10. Example: 25
                // shows "10", 1 hides the badge.
                if (userData.unreadCount > 1 && "1".equals(userData.hasNew))
                {
                    if (userData.unreadCount > 10)
                    {
                        userData.unreadCount = 10;
                    }
                    cardHolder.unreadCount.setText("" + userData.unreadCount);
                    cardHolder.unreadCount.setVisibility(View.VISIBLE);
                }
                else
                {
                    cardHolder.unreadCount.setVisibility(View.GONE);
                }
                cardHolder.tagImage.setVisibility(View.GONE);
                cardHolder.background.setVisibility(View.VISIBLE);
            }
            // A new listener is made on every bind, so the tap uses this bind's user and position.
            videoItemView.setOnClickListener(new FollowHeadClickListener(this, userData, context, position));
            // showReported lives on the UserBO, so rebinding the same object after scrolling sends
            // no second show report.
            if (!userData.showReported)
            {
                // types is 2 with new content and 1 without, and becomes 4 for a guide entry that
                // has guide data. video_type is the guide's guideType, otherwise 0. Example: a
                // type 3 user with guideType 2 reports types 4 and video_type 2.
                int types = 2;
                if (!"1".equals(userData.hasNew))
                {
                    types = 1;
                }
                FollowGuideData data;
                int videoType;
                if (userData.type == 3 && (data = userData.guideData) != null)
                {
                    types = 4;
                    videoType = data.guideType;
                }
                else
                {
                    videoType = 0;
                }
                KewlReport report = new KewlReport("kewl_video_folllowshow");
                report.params.put("action", 1);
                // vid is the first video id, or "0" when the list is empty; a null first id is
                // sent as "".
                String vid = userData.videoIds.size() > 0 ? userData.videoIds.get(0) : "0";
                report.putSanitizedString("vid", vid == null ? "" : vid);
                report.putSanitizedString("fuserid", userData.userId == null ? "" : userData.userId);
                report.params.put("types", types);
                // video_type is the last value set, through CommonStrings.putIntAndFlush, which
                // also receives the report.
                CommonStrings.putIntAndFlush(videoType, report.params, "video_type", report);
                // Set only after the report is built, so a failure above leaves the flag false and
                // the next bind tries again.
                userData.showReported = true;
            }
        }
    }


    /**
     * Looks up the five child views once and stores itself as the item view's tag for
     * bindViewHolder to read back.
     */
    public static class HomeFollowHeadCardHolder extends RecyclerView.ViewHolder
    {
        public final SimpleDraweeView background;
        public final SimpleDraweeView avatar;
        public final SimpleDraweeView tagImage;
        public final TextView nameText;
        public final TextView unreadCount;

        public HomeFollowHeadCardHolder(View itemView)
        {
            super(itemView);
            background = (SimpleDraweeView) itemView.findViewById(R.id.sdv_bg);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.sdv_head);
            tagImage = (SimpleDraweeView) itemView.findViewById(R.id.sdv_tag);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            unreadCount = (TextView) itemView.findViewById(R.id.tv_unreadCount);
            itemView.setTag(this);
        }
    }

    /**
     * Told the position of the head the user tapped.
     */
    public interface FollowHeadListener
    {
        void onPositionChanged(int currentIndex);
    }

    /**
     * Keeps the bind-time UserBO object itself, so changes made to it here, such as clearing
     * hasNew, show on later binds.
     */
    public static class FollowHeadClickListener implements View.OnClickListener {
        public final UserBO user;
        public final int position;
        public final Context context;
        public final HomeFollowHeadCard card;

        public FollowHeadClickListener(HomeFollowHeadCard card, UserBO user, Context context, int position) {
            this.card = card;
            this.user = user;
            this.context = context;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Sent on every tap before the type dispatch, including type 2 taps that do nothing
            // else.
            AlgDataReporter.postLmFunction(1201);
            UserBO user = this.user;
            int type = user.type;
            // The own entry opens the short video recorder with arguments 6 and 1, then reports
            // kewl_video_followaction with action 1.
            if (type == 1) {
                AudioQueue navigator = ServiceLocator.getInstance().navigator;
                BaseActivity activity = (BaseActivity) this.card.context;
                ((AppNavigator) navigator).openShortVideoRecorder(activity, 6, 1);
                ReportEvent report = new KewlReport("kewl_video_followaction");
                report.params.put("action", 1);
                report.flush();
            } else if (type != 2) {
                if (type == 3) {
                    // For guide entries, guideType 1 shows a video dialog, 2 opens a page for the
                    // guide's vid and 3 starts a replay player. Any other value, or null guide
                    // data, opens nothing but still reports.
                    GuideParams params = new GuideParams(this.context, user.guideData);
                    FollowGuideData guide = params.data;
                    if (guide != null) {
                        int guideType = guide.guideType;
                        if (guideType != 1) {
                            if (guideType != 2) {
                                if (guideType == 3) {
                                    Intent intent = new Intent();
                                    LiveVideoPlayerFragment.attachReplayExtras(intent, params.data.vid, 64, false);
                                    intent.setClass(params.context, LiveVideoPlayerActivity.class);
                                    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is
                                    // started from a context that is not an Activity.
                                    if (!(params.context instanceof Activity)) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    }
                                    params.context.startActivity(intent);
                                }
                            } else {
                                AudioQueue navigator = ServiceLocator.getInstance().navigator;
                                ((AppNavigator) navigator).openActivityPage(params.context, params.data.vid, false);
                            }
                        } else {
                            // Any dialog already held by params is dismissed before it is
                            // replaced, so only one is kept.
                            ManagedDialog dialog = params.dialog;
                            if (dialog != null) {
                                dialog.dismiss();
                                params.dialog = null;
                            }
                            params.dialog = new FollowOperateVideoDialog(params.context, R.style.Dialog_Fullscreen, params.data.vid);
                            params.dialog.setFinishCallback(new GuideFinishListener(params));
                            // This cast requires the context to be an Activity. Showing a dialog
                            // on a finishing or destroyed activity throws, so it is then built but
                            // not shown.
                            if (!((Activity) params.context).isFinishing() && !((Activity) params.context).isDestroyed()) {
                                params.dialog.show();
                            }
                        }
                    }
                    // The guide tap report always sends empty vid and fuserid with types 4.
                    // video_type is read from the user's guideData, or 0 when there is none.
                    ReportEvent report = new KewlReport("kewl_video_folllowshow");
                    report.params.put("action", 2);
                    report.putSanitizedString("vid", "");
                    report.putSanitizedString("fuserid", "");
                    report.params.put("types", 4);
                    int videoType = this.user.guideData == null ? 0 : this.user.guideData.guideType;
                    report.params.put("video_type", videoType);
                    report.flush();
                } else {
                    HomeFollowHeadCard card = this.card;
                    int position = this.position;
                    // For followed users the listener is told first, before any navigation.
                    HomeFollowHeadCard.FollowHeadListener listener = card.listener7;
                    if (listener != null) {
                        listener.onPositionChanged(position);
                    }
                    // jumpType 1 opens the user's jumpUrl page. With new content it first calls
                    // updateTypeStatus(userId, 1) and clears hasNew, so later binds draw the viewed
                    // background.
                    if (user.jumpType == 1) {
                        if ("1".equals(user.hasNew)) {
                            new VideoListLoader().updateTypeStatus(user.userId, 1);
                            user.hasNew = "0";
                        }
                        AudioQueue navigator = ServiceLocator.getInstance().navigator;
                        ((AppNavigator) navigator).openActivityPage(card.context, user.jumpUrl, false);
                    } else if (!user.videoIds.isEmpty()) {
                        VideoDataInfo info = new VideoDataInfo("");
                        // Every other jump type plays the first video id, and plays nothing when there
                        // is no id.
                        info.proxy.access_vid(user.videoIds.get(0), 2);
                        Intent intent = new Intent();
                        // Launches the player with 36, the short video key for "36", the card flag
                        // and state, and 6.
                        LiveVideoPlayerFragment.launchForResult(card.context, intent, info, card.actionHelper, null, 36,
                                HomePageDataMgr.toShortVideoKey("36"), card.cardFlag, card.cardState, 6);
                    }
                    // jumpType -1 reports types 2 or 1 by hasNew, and every other jump type
                    // reports types 3. A jumpType 1 tap has already reset hasNew to "0" but still
                    // reports types 3.
                    if (this.user.jumpType == -1) {
                        ReportEvent report = new KewlReport("kewl_video_folllowshow");
                        report.params.put("action", 2);
                        String vid = this.user.videoIds.size() > 0 ? this.user.videoIds.get(0) : "0";
                        report.putSanitizedString("vid", vid == null ? "" : vid);
                        String userId = this.user.userId;
                        report.putSanitizedString("fuserid", userId == null ? "" : userId);
                        int types = "1".equals(this.user.hasNew) ? 2 : 1;
                        report.params.put("types", types);
                        report.params.put("video_type", 0);
                        report.flush();
                    } else {
                        ReportEvent report = new KewlReport("kewl_video_folllowshow");
                        report.params.put("action", 2);
                        String vid = this.user.videoIds.size() > 0 ? this.user.videoIds.get(0) : "0";
                        report.putSanitizedString("vid", vid == null ? "" : vid);
                        String userId = this.user.userId;
                        report.putSanitizedString("fuserid", userId == null ? "" : userId);
                        report.params.put("types", 3);
                        report.params.put("video_type", 0);
                        report.flush();
                    }
                }
            }
        }
    }
}
