/*
 * Binds a home-page video entry into a small global tile that shows a cover, a level badge, the
 * user name, an optional title and a watch count. The holder caches its views, sizes the root to
 * getSmallIconSizePx and stores itself as the root tag. getItemWidth returns the same value, so
 * the tile's reported width matches the height set in the holder. bindViewHolder validates the
 * position and the video list, builds the cover request through CommonStrings.newRequestInfo and
 * installs a click handler that forwards a captured cover bitmap. Every bind that passes the
 * position check calls reportItemClick exactly once, whichever branch it leaves by.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.image.AppUtils;
import app.log2.CommonStrings;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.util.UserUtils;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class VideoGlobalCard extends BaseCard {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String homeItemECode) {
        View view = LayoutInflater.from(context).inflate(R.layout.global_item_video_info_item, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoGlobalCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, Context context, String homeItemECode) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, homeItemECode).size();
        // Positions outside 0 to size - 1 return before anything is recorded or reported.
        if (position < 0 || position > size - 1) {
            return;
        }
        HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, homeItemECode).get(position);
        View view = holder.itemView;
        adjustHeight(view);
        // currentItem changes before the holder and video checks, so it is updated even when
        // binding stops early.
        currentItem = homeDataItem;
        Object object = view.getTag();
        if (object == null || !(object instanceof VideoGlobalCardHolder)) {
            reportItemClick(homeItemECode, homeDataItem, position);
            return;
        }
        if (dataProvider != null) {
            dataProvider.onCardDataChanged(homeDataItem, position);
        }
        final VideoGlobalCardHolder cardHolder = (VideoGlobalCardHolder) object;
        ArrayList<VideoDataInfo> videoList = homeDataItem.videos;
        // A null or empty video list still triggers reportItemClick, but leaves every view as the
        // previous bind set it.
        if (videoList == null || videoList.size() <= 0) {
            reportItemClick(homeItemECode, homeDataItem, position);
            return;
        }

        final VideoDataInfo dataInfo = homeDataItem.videos.get(0);
        // The cover type is set before the request info is built from the same view.
        cardHolder.videoShot.setType(2);
        // The request comes from a shared factory that takes the cover view and a flag. Desc,
        // position and timestamp are then overwritten below.
        ListAnimImageView.ImageRequestInfo requestInfo = CommonStrings.newRequestInfo(cardHolder.videoShot, true);
        requestInfo.desc = getVideoDesc(dataInfo);
        //这里位置要+1才是实际显示的位置
        requestInfo.position = position + 1;
        requestInfo.timestamp = System.currentTimeMillis();
        cardHolder.videoShot.bind(requestInfo, null);

        // The level number text is cleared on every bind, so a recycled tile does not keep an old
        // number.
        cardHolder.userLevelNumberView.setText("");
        // The level is narrowed to int before being handed to UserUtils along with the background
        // view.
        UserUtils.hideImageView(cardHolder.userLevelBgView, (int)dataInfo.getLevel());
        // The new-item marker is always hidden by this card.
        cardHolder.newItemLevelView.setVisibility(View.GONE);

        cardHolder.itemNameView.setText(dataInfo.getUserName());
        // A null or empty title sets the title GONE, and a later non-empty title makes it VISIBLE
        // again, so recycled tiles stay consistent.
        if (!TextUtils.isEmpty(dataInfo.getTitle())) {
            VideoGlobalCardHolder.getTitleView(cardHolder).setVisibility(View.VISIBLE);
            VideoGlobalCardHolder.getTitleView(cardHolder).setText(dataInfo.getTitle());
        } else {
            VideoGlobalCardHolder.getTitleView(cardHolder).setVisibility(View.GONE);
        }
        cardHolder.watchNumView.setVideoDataInfo(dataInfo);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover is captured when tapped, and the bitmap goes to dataProvider with the
                // data and position from this bind.
                Bitmap bitmap = cardHolder.videoShot.getCapture();
                if (dataProvider != null) {
                    dataProvider.onVideoShot(dataInfo, bitmap, position);
                }
            }
        });
        reportItemClick(homeItemECode, homeDataItem, position);
    }

    public static class VideoGlobalCardHolder extends RecyclerView.ViewHolder {
        public final ListAnimImageView videoShot;
        public final View newItemLevelView;
        public final ImageView userLevelBgView;
        public final TextView userLevelNumberView;
        public final TextView itemNameView;
        public final TextView itemTitleView;
        public final VideoWatchNumView watchNumView;

        public VideoGlobalCardHolder(View itemView) {
            super(itemView);
            videoShot = itemView.findViewById(R.id.img_video_shot);
            newItemLevelView = itemView.findViewById(R.id.new_item_level);
            userLevelBgView = itemView.findViewById(R.id.user_level_bg);
            userLevelNumberView = itemView.findViewById(R.id.user_level_number);
            itemNameView = itemView.findViewById(R.id.new_item_name);
            itemTitleView = itemView.findViewById(R.id.new_item_title);
            watchNumView = itemView.findViewById(R.id.num_view);
            // The height is set once here. getItemWidth below reports the same size.
            setViewHeight(itemView, AppUtils.getSmallIconSizePx());
            itemView.setTag(this);
        }

        public static TextView getTitleView(VideoGlobalCardHolder holder) {
            return holder.itemTitleView;
        }
    }

    @Override
    public int getItemWidth() {
        return AppUtils.getSmallIconSizePx();
    }
}
