/*
 * Binds a home-page video entry into a game video tile whose cover area is a fixed placeholder
 * size. The holder caches the tile's views, sizes the cover and stores itself as the root tag.
 * bindViewHolder validates the position, records the item as currentItem and fills cover, watch
 * count, anchor name, title and badge from the item's first video. Unlike the other cards, an
 * early return here never reports, and the successful path does not call reportItemClick at all.
 * adjustHeight and getItemWidth both derive their size from getPlaceholderSizePx, so the cover
 * height and the reported width stay equal.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.image.AppUtils;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;
import com.app.view.ServerFrescoImage;
import com.app.view.VideoWatchNumView;

public class VideoGameCard extends BaseCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String homeItemECode) {
        View view = LayoutInflater.from(context).inflate(R.layout.game_item_video_info_img, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoGameCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, Context context, String homeItemECode) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, homeItemECode).size();
        // Positions outside 0 to size - 1 return without binding. An empty list rejects every
        // position.
        if (position < 0 || position > size - 1) {
            return;
        }
        HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, homeItemECode).get(position);
        View view = holder.itemView;
        adjustHeight(view);
        Object object =view.getTag();
        // Returns silently without a report when the tag is not this card's holder.
        if (object == null || !(object instanceof VideoGameCardHolder)) {
            return;
        }
        // currentItem is only updated once the holder is known to match, so a failed bind leaves
        // the previous item in place.
        currentItem = homeDataItem;
        final VideoGameCardHolder cardHolder = (VideoGameCardHolder) object;
        final VideoDataInfo dataInfo = homeDataItem.videos.get(0);
        ListAnimImageView.ImageRequestInfo requestInfo = new ListAnimImageView.ImageRequestInfo();
        requestInfo.desc = getVideoDesc(dataInfo);
        //这里位置要+1才是实际显示的位置
        requestInfo.position = position + 1;
        requestInfo.timestamp = System.currentTimeMillis();
        cardHolder.tagImage.setIsVisibleToUser(isVisible());
        cardHolder.tagImage.bind(requestInfo, null);
        cardHolder.watchNumView.setVideoDataInfo(dataInfo);
        cardHolder.anchorNameView.setText(dataInfo.getUserName());

        if (!TextUtils.isEmpty(dataInfo.getTitle())) {
            VideoGameCardHolder.getTitleView(cardHolder).setText(dataInfo.getTitle());
        } else {
            // With no title, a fixed string resource is shown, so the title line never ends up
            // blank.
            VideoGameCardHolder.getTitleView(cardHolder).setText(context.getString(R.string.live_game_video_playing_new));
        }

        // A non-empty badge URL is loaded directly into the view with 0 as the second argument.
        // Otherwise the badge view is GONE, so an earlier bind's badge is not left visible on a
        // recycled view.
        if (!TextUtils.isEmpty(dataInfo.getWornBadge())) {
            cardHolder.verifyImage.setVisibility(View.VISIBLE);
            cardHolder.verifyImage.loadImage(dataInfo.getWornBadge(), 0);
        } else {
            cardHolder.verifyImage.setVisibility(View.GONE);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover bitmap is captured at tap time rather than at bind time, so it
                // reflects what the cover shows at the moment of the click.
                Bitmap bitmap = cardHolder.tagImage.getCapture();
                if (dataProvider != null) {
                    dataProvider.onVideoShot(dataInfo, bitmap, position);
                }
            }
        });
    }

    /**
     * Called from bind on every rebind. It only resizes the cover area, not the whole tile, and
     * does nothing for a null view or one whose tag is not this card's holder.
     */
    @Override
    public void adjustHeight(View view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        if (!(tag instanceof VideoGameCardHolder)) {
            return;
        }
        VideoGameCardHolder viewHolder = (VideoGameCardHolder) tag;
        setViewHeight(viewHolder.coverLayout, AppUtils.getPlaceholderSizePx());
    }

    /**
     * The reported width equals the cover height, and both come from getPlaceholderSizePx.
     */
    @Override
    public int getItemWidth() {
        return AppUtils.getPlaceholderSizePx();
    }

    public static class VideoGameCardHolder extends RecyclerView.ViewHolder {
        public final ListAnimImageView tagImage;
        public final VideoWatchNumView watchNumView;
        public final TextView anchorNameView;
        public final ServerFrescoImage verifyImage;
        public final View coverLayout;
        public final TextView titleView;

        public VideoGameCardHolder(View itemView) {
            super(itemView);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            tagImage = itemView.findViewById(R.id.tag_img);
            watchNumView = itemView.findViewById(R.id.num_view);
            anchorNameView = itemView.findViewById(R.id.tv_video_anchor_name);
            titleView = itemView.findViewById(R.id.tv_video_title);
            verifyImage = itemView.findViewById(R.id.verify_img);
            // Uses the same height as adjustHeight, so a freshly created holder is already sized
            // before its first bind.
            setViewHeight(coverLayout, AppUtils.getPlaceholderSizePx());
            itemView.setTag(this);
        }

        /**
         * Static accessor for the title view used by bind.
         */
        public static TextView getTitleView(VideoGameCardHolder holder) {
            return holder.titleView;
        }
    }
}
