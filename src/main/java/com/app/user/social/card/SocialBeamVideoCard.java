/*
 * Renders one home-feed card for a video entry. On each bind it looks up the item by position in
 * the HomePageDataMgr home-page list for the tab and shows the first video's capture, title and
 * watch count. It then shows either the uploader's name or up to three avatars of the users
 * returned by getTqavUsers. The holder is found again through the view's plain tag, which the
 * holder constructor sets, while createViewHolder stores the card itself under the R.id.card_id
 * key. Clicks hand the shot view's captured bitmap, the video and the position to the current
 * VideoPlayCallback.
 */
package com.app.user.social.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.homepage.card.VideoPlayCallback;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.homepage.view.card.BaseCard;
import com.app.homepage.view.card.HomeCommonCard;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

public class SocialBeamVideoCard extends HomeCommonCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String typeTag) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_card_social_beam_video, parent, false);
        // Keyed tag, so it does not clash with the plain tag that the holder constructor sets on
        // the same view.
        itemView.setTag(R.id.card_id, this);

        return new VideoSevenVcallCardHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int pos, Context context, String tabName) {
        if (holder == null || holder.itemView == null || context == null) return;

        int size = HomePageDataMgr.Holder.INSTANCE
                .getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabName).size();
        // The list is read fresh on each bind; with 5 items, pos 5 fails the test 5 > 4 and
        // returns, and an empty list (size - 1 = -1) rejects every pos.
        if (pos < 0 || pos > size - 1) return;

        final HomeDataItem data = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, tabName).get(pos);
        View itemView = holder.itemView;
        adjustHeight(itemView);
        // Set before any of the early returns below, so the card's current item changes even when
        // nothing else is drawn.
        currentItem = data;
        // Reads the plain tag, which the VideoSevenVcallCardHolder constructor sets to itself; any
        // other tag means only the report runs.
        Object tag = itemView.getTag();
        if (tag == null || !(tag instanceof VideoSevenVcallCardHolder)) {
            reportItemClick(tabName, data, pos);
            return;
        }
        // Only the first video is shown, so a null or empty list leaves the view as it was last
        // bound and only reports.
        if (data.videos == null || data.videos.size() <= 0) {
            reportItemClick(tabName, data, pos);
            return;
        }

        // Copied into a local so the null check and the call use the same reference.
        VideoPlayCallback dataProvider = this.dataProvider;
        if (dataProvider != null) {
            dataProvider.onCardDataChanged(data, pos);
        }
        final VideoSevenVcallCardHolder holder1 = (VideoSevenVcallCardHolder) tag;
        final VideoDataInfo info = data.videos.get(0);
        bindLabel(info, holder1);
        holder1.watchNumView.setVideoDataInfo(info);

        ListAnimImageView.ImageRequestInfo req = CommonStrings.createImageRequest(holder1.videoShotView, true);
        req.url = info.getVideoCapture();
        req.position = pos;
        req.timestamp = System.currentTimeMillis();
        // Visibility is pushed to the shot view before bind hands it the request built from the
        // first video's capture URL, the position and the bind time.
        holder1.videoShotView.setIsVisibleToUser(isVisible());
        holder1.videoShotView.bind(req, null);

        holder1.descText.setText(info.getTitle());
        // With no participant users the uploader name row is shown and the avatar row hidden;
        // otherwise the reverse.
        if (info.getTqavUsers() == null || info.getTqavUsers().size() == 0) {
            VideoSevenVcallCardHolder.getNameLayout(holder1).setVisibility(View.VISIBLE);
            VideoSevenVcallCardHolder.getWatcherLayout(holder1).setVisibility(View.GONE);
            holder1.userNameText.setText(info.getUserName());
        } else {
            VideoSevenVcallCardHolder.getNameLayout(holder1).setVisibility(View.GONE);
            VideoSevenVcallCardHolder.getWatcherLayout(holder1).setVisibility(View.VISIBLE);
            // Fills at most userAvatars.length (three) slots; a null user is skipped.
            for (int i = 0; i < info.getTqavUsers().size() && i < holder1.userAvatars.length; i++) {
                AccountInfo user = info.getTqavUsers().get(i);
                if (user != null) {
                    holder1.userAvatars[i].setVisibility(View.VISIBLE);
                    holder1.userAvatars[i].setBorder(1, Color.parseColor("#FFFFFFFF"));
                    holder1.userAvatars[i].loadImage(user.face,
                            R.drawable.default_icon);
                    // A gender of "-1" gets the secret-gender icon; any other value, null
                    // included, goes to getGenderIconRes.
                    if (!TextUtils.equals(user.gender, "-1")) {
                        holder1.userAvatars[i].setLabelBitmap(((BitmapDrawable) AppState.application.getResources()
                                .getDrawable(AccountInfo.getGenderIconRes(user.gender, 5))));
                    } else {
                        holder1.userAvatars[i].setLabelBitmap(((BitmapDrawable) AppState.application.getResources()
                                .getDrawable(R.drawable.icon_gender_secret)));
                    }
                }
            }
            // Hides unused trailing slots: with 1 user, slots 1 and 2 are set GONE, so a recycled
            // view shows no avatars from its previous item.
            if (info.getTqavUsers().size() < 3) {
                for (int i = info.getTqavUsers().size(); i < 3; i++) {
                    holder1.userAvatars[i].setVisibility(View.GONE);
                }
            }
        }
        // Set on every full bind, replacing the listener left by the view's previous item; info
        // and pos are captured per bind.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is taken at click time, and dataProvider is read again so a callback
                // set after binding is the one used.
                Bitmap imageData = holder1.videoShotView.getCapture();
                VideoPlayCallback dataProvider = SocialBeamVideoCard.this.dataProvider;
                if (dataProvider != null) {
                    dataProvider.onVideoShot(info, imageData, pos);
                }
            }
        });
        // Reported on every bind that passes the range check, including the early returns above.
        reportItemClick(tabName, data, pos);
    }

    /**
     * Caches the card's child views once per inflated view; its three-slot avatar array sets the
     * limit used in bindViewHolder.
     */
    public static class VideoSevenVcallCardHolder extends HomeCommonCard.HomeCommonCardHolder {

        public final ListAnimImageView videoShotView;
        public final VideoWatchNumView watchNumView;
        public final RoundImageView[] userAvatars = new RoundImageView[3];
        public final TextView descText;
        public final TextView userNameText;
        public final View watcherLayout;
        public final View nameLayout;

        public VideoSevenVcallCardHolder(View itemView) {
            super(itemView);
            videoShotView = itemView.findViewById(R.id.img_video_shot);
            watchNumView = itemView.findViewById(R.id.num_view);
            nameLayout = itemView.findViewById(R.id.layout_name);
            watcherLayout = itemView.findViewById(R.id.layout_watcher);

            userAvatars[0] = itemView.findViewById(R.id.img_user_1);
            userAvatars[1] = itemView.findViewById(R.id.img_user_2);
            userAvatars[2] = itemView.findViewById(R.id.img_user_3);
            descText = itemView.findViewById(R.id.video_desc_tv);
            userNameText = itemView.findViewById(R.id.user_name_tv);
            // Height is set to BaseCard.itemWidth when the holder is created; bindViewHolder also
            // calls adjustHeight on every bind.
            BaseCard.setViewHeight(itemView, BaseCard.itemWidth);
            // This plain tag is what bindViewHolder reads back to recover the holder.
            itemView.setTag(this);
        }

        /**
         * Static accessors for the two rows that bindViewHolder shows and hides.
         */
        public static View getNameLayout(VideoSevenVcallCardHolder holder) {
            return holder.nameLayout;
        }

        public static View getWatcherLayout(VideoSevenVcallCardHolder holder) {
            return holder.watcherLayout;
        }
    }
}
