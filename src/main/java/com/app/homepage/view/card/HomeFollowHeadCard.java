package com.app.homepage.view.card;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.KewlReport;
import app.net.callback.BaseUtils;
import app.feed.VideoListLoader;
import app.api.UserSession;
import app.follow.guide.FollowGuideData;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;

import com.app.dynamic.presenter.bo.UserBO;
import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 首页主页我的关注模块
 */
public class HomeFollowHeadCard extends BaseCard
{
    /**
     * Set on every bind, so it holds the context of the last bind. The type 1 click casts it to
     * BaseActivity, and the video launch also uses it.
     */
    public Context context;
    /**
     * A click on a plain user item passes its position here. It must be a
     * VideoFollowHeadAdapter.HeadClickListener, because the click handler casts it.
     */
    public FollowHeadListener listener7;
    public VideoListLoader actionHelper;

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String channelId)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_follow_head_video, parent, false);
        // Tags the item view with its card under R.id.card_id, since the plain tag holds the
        // holder itself.
        view.setTag(R.id.card_id, this);
        return new HomeFollowHeadCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String channelId)
    {
        if (holder == null || holder.itemView == null || context == null)
        {
            return;
        }

        int listSize = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, channelId).size();
        // Positions outside the current home list for this channel are ignored, so a bind after
        // the list shrank draws nothing.
        if (position < 0 || position > listSize - 1)
        {
            return;
        }

        HomeDataItem homeDataItem = (HomeDataItem) HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, channelId).get(position);
        View videoItemView = holder.itemView;
        currentItem = homeDataItem;
        this.context = context;
        // The holder comes from the view's plain tag, set in its constructor, not from a cast of
        // the holder argument.
        HomeFollowHeadCardHolder cardHolder = (HomeFollowHeadCardHolder) videoItemView.getTag();
        // The item type picks the layout: 1 is the viewer's own follow entry, 2 is official, 3 is
        // a follow guide, and anything else is a followed user. A null payload skips binding and
        // leaves the old click listener in place.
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
                FollowGuideData data = userData.guideData;
                if (data != null)
                {
                    cardHolder.nameText.setText(data.nickname);
                    cardHolder.background.
                            setImageURI(Uri.parse(CommonStrings.newBuilder("res://")
                                    .append(BaseUtils.getCachedPackageName())
                                    .append("/")
                                    .append(R.drawable.live_follow_shorts_img).toString()));
                    // The guide's uid string is passed straight in as the image URI.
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
                // A hasNew of "1" picks the fresh background. Any other value, null included,
                // picks the viewed one.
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
                // The badge shows only with more than one unread item and new content. The count
                // is capped by writing back into the UserBO, so 25 shows as 10 and stays 10 on
                // later binds.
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
            // The listener captures this bind's user and position, and a rebind replaces it.
            videoItemView.setOnClickListener(new HomeFollowHeadCard$1(this, userData, context, position));
            // The show event is sent once per UserBO object. The flag is set only after the report
            // is sent and is never cleared here, so rebinds and scrolling back do not report
            // again.
            if (!userData.showReported)
            {
                // types is 1 for no new content, 2 for new content and 4 for a guide item with
                // data. The click report also uses 3.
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
                // vid is "0" when there are no video ids, and "" when the first id is null.
                String vid = userData.videoIds.size() > 0 ? userData.videoIds.get(0) : "0";
                report.putSanitizedString("vid", vid == null ? "" : vid);
                report.putSanitizedString("fuserid", userData.userId == null ? "" : userData.userId);
                report.params.put("types", types);
                // video_type is the guide type for guide items and 0 otherwise. No separate flush
                // follows this call.
                CommonStrings.putIntAndFlush(videoType, report.params, "video_type", report);
                userData.showReported = true;
            }
        }
    }


    /**
     * The holder stores itself as the item view's tag, so bind can fetch it from the view.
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
}
