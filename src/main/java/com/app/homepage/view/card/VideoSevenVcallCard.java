/*
 * Builds and binds a home-page card for a video entry, showing the first video's cover, title and
 * view count, plus either the broadcaster's name or up to three avatars of users in the call.
 * createViewHolder inflates the layout, and the holder stores itself as the root view's plain tag,
 * so bindViewHolder gets the holder back through getTag. The item is looked up by position in
 * HomePageDataMgr's home-page list under the card's dataKey field. Once the item is found, every
 * bind path ends in reportItemClick, and a tap passes the video and its cover bitmap to
 * dataProvider.onVideoShot.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.context.AppState;
import app.homepage.data.HomeDataItem;
import app.log2.CommonStrings;
import app.net.callback.ScreenUtils2;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.user.account.AccountInfo;
import com.app.user.view.RoundImageView;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

import java.util.ArrayList;

public class VideoSevenVcallCard extends BaseCard {
    /**
     * Key of the home-page list the lookups in bindViewHolder read; the dataKey parameter of
     * bindViewHolder is only forwarded to reportItemClick.
     */
    public String dataKey;  //当前数据的key

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String dataKey) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.item_card_video_sevenvcall, parent,
                false);
        // Keyed tag, separate from the plain tag the holder sets, so the view leads back to both
        // its card and its holder.
        view.setTag(R.id.card_id, this);
        return new VideoSevenVcallCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context context, String dataKey) {
        if (viewHolder == null || viewHolder.itemView == null || context == null) {
            return;
        }
        // Positions outside 0..size-1 are dropped; for an empty list, size-1 is -1, so every
        // position returns.
        int worldAroundSize = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, this.dataKey).size();
        if (position < 0 || position > worldAroundSize - 1) {
            return;
        }

        HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList
                (HomePageDataMgr.DataType.HOME_PAGE, this.dataKey).get(position);
        View itemView = viewHolder.itemView;
        // currentItem is set before the holder and video checks, so even a bind that draws nothing
        // records the item.
        currentItem = item;
        Object tag = itemView.getTag();
        // A view whose plain tag is not this card's holder is not drawn, but the item is still
        // reported.
        if (null == tag || !(tag instanceof VideoSevenVcallCardHolder)) {
            reportItemClick(dataKey, item, position);
            return;
        }

        ArrayList<VideoDataInfo> videos = item.videos;
        if (null == videos || videos.size() <= 0) {
            reportItemClick(dataKey, item, position);
            return;
        }

        if (dataProvider != null) {
            dataProvider.onCardDataChanged(item, position);
        }

        final VideoSevenVcallCardHolder cardHolder = (VideoSevenVcallCardHolder) tag;

        // Only the first video of the item is shown on this card.
        final VideoDataInfo info = item.videos.get(0);
        cardHolder.viewCountView.setVideoDataInfo(info);

        // The request carries position and timestamp for the image view's loading, and visibility
        // is set before bind so the view knows whether the card is on screen.
        ListAnimImageView.ImageRequestInfo mImageRequestInfo = CommonStrings.createRequestInfo(cardHolder
                .videoImage, true);
        mImageRequestInfo.url = info.getVideoCapture();
        mImageRequestInfo.position = position;
        mImageRequestInfo.timestamp = System.currentTimeMillis();
        cardHolder.videoImage.setIsVisibleToUser(isVisible());
        cardHolder.videoImage.bind(mImageRequestInfo, null);
        cardHolder.descView.setText(info.getTitle());

        // With no call users, the broadcaster's name shows; otherwise the avatar row replaces it.
        if (info.getTqavUsers() == null || info.getTqavUsers().size() == 0) {
            VideoSevenVcallCardHolder.getNameLayout(cardHolder).setVisibility(View.VISIBLE);
            VideoSevenVcallCardHolder.getWatcherLayout(cardHolder).setVisibility(View.GONE);
            cardHolder.userNameView.setText(info.getUserName());
        } else {
            VideoSevenVcallCardHolder.getNameLayout(cardHolder).setVisibility(View.GONE);
            VideoSevenVcallCardHolder.getWatcherLayout(cardHolder).setVisibility(View.VISIBLE);
            // The loop is bounded by both the user list and the three avatar slots, so five users
            // fill only slots 0 to 2.
            for (int i = 0; i < info.getTqavUsers().size() && i < cardHolder.userAvatars.length; i++) {
                cardHolder.userAvatars[i].setVisibility(View.VISIBLE);
                cardHolder.userAvatars[i].setBorder(1, Color.parseColor("#FFFFFFFF"));
                cardHolder.userAvatars[i].loadImageSized(info.getTqavUsers().get
                        (i).face, R.drawable.default_icon);
                // A gender of "-1" clears the badge; any other value is mapped by
                // getGenderIconRes(gender, 5) to a drawable used as a BitmapDrawable label.
                if (!info.getTqavUsers().get(i).gender.equals("-1")) {
                    cardHolder.userAvatars[i].setLabelBitmap((BitmapDrawable) AppState.application
                            .getResources().getDrawable(AccountInfo.getGenderIconRes(info
                                    .getTqavUsers().get(i).gender, 5)));
                } else {
                    cardHolder.userAvatars[i].setLabelBitmap(null);
                }
            }
            // Slots past the user count are hidden; with 2 users, only slot 2 is set to GONE.
            if (info.getTqavUsers().size() < 3) {
                for (int i = info.getTqavUsers().size(); i < 3; i++) {
                    cardHolder.userAvatars[i].setVisibility(View.GONE);
                }
            }
        }
        // The listener is replaced on each bind and captures this bind's info and position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover bitmap is read at click time, so it is whatever the image view holds
                // when tapped.
                Bitmap captrue = cardHolder.videoImage.getCapture();
                if (dataProvider != null) {
                    dataProvider.onVideoShot(info, captrue, position);
                }
            }
        });
        reportItemClick(dataKey, item, position);
    }

    public static class VideoSevenVcallCardHolder extends RecyclerView.ViewHolder {
        public final ListAnimImageView videoImage;
        public final VideoWatchNumView viewCountView;
        public final TextView descView;
        public final TextView userNameView;
        /**
         * Fixed three slots, matching the ids img_user_1 to img_user_3 found below.
         */
        public final RoundImageView[] userAvatars = new RoundImageView[3];
        public final View nameLayout;
        public final View watcherLayout;

        public VideoSevenVcallCardHolder(View itemView) {
            super(itemView);
            this.videoImage = (ListAnimImageView) itemView.findViewById(R.id.img_video_shot);
            this.viewCountView = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            this.nameLayout = itemView.findViewById(R.id.layout_name);
            this.watcherLayout = itemView.findViewById(R.id.layout_watcher);
            this.userAvatars[0] = (RoundImageView) itemView.findViewById(R.id.img_user_1);
            this.userAvatars[1] = (RoundImageView) itemView.findViewById(R.id.img_user_2);
            this.userAvatars[2] = (RoundImageView) itemView.findViewById(R.id.img_user_3);
            ImageView verifyImg = itemView.findViewById(R.id.verify_img);
            this.descView = (TextView) itemView.findViewById(R.id.video_desc_tv);
            this.userNameView = (TextView) itemView.findViewById(R.id.user_name_tv);
            // The card is made square, with its height equal to the width computed from screen
            // width by scaledValue.
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.width = CommonStrings.scaledValue(33, ScreenUtils2.getScreenWidth(), 2);
            lp.height = lp.width;
            itemView.setLayoutParams(lp);
            // This plain tag is what bindViewHolder reads back as the holder.
            itemView.setTag(this);
        }

        /**
         * Static accessors that return the holder's layout fields unchanged.
         */
        public static View getNameLayout(VideoSevenVcallCardHolder videoSevenVcallCardHolder) {
            return videoSevenVcallCardHolder.nameLayout;
        }

        public static View getWatcherLayout(VideoSevenVcallCardHolder videoSevenVcallCardHolder) {
            return videoSevenVcallCardHolder.watcherLayout;
        }
    }
}
