/*
 * Shows a search result cell for the first video of a home page data item: an animated capture
 * image with request info, a second image loaded through a listener, the user name, the watch
 * count and an optional title. Each bind installs an InterestVideoClickListener holding the card,
 * context, video, holder and position. A tap launches the player with the frame on screen, tells
 * videoClickListener which video and position were chosen, and reports the search. playConfig and
 * videoClickListener are read at tap time, so they may be set after binding.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.VideoListLoader;
import app.homepage.data.HomeDataItem;
import app.homepage.card.SearchInterestImageListener;
import app.search.callback.VideoInfoListener;
import app.share.SupportHelper;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.notification.NotiShowConfig;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;
import com.joyinme.cheezlive.R;
import app.log2.CommonStrings;
import app.image.AppUtils;

public class SearchInterestCard extends BaseCard {
    public VideoInfoListener videoClickListener;
    public VideoListLoader playConfig;
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cardId, Context context, String tabID) {
        View view      =  LayoutInflater.from(context).inflate(R.layout.item_video_search_interest,parent,false);
        view.setTag(R.id.card_id,this);
        return new SearchInterestCardHolder(view);
    }
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabID) {
        if(holder == null
                ||  holder.itemView == null
                || context == null){
            return ;
        }
        // Last valid index: 5 items give 4.
        int dataCount = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabID).size() -1 ;
        if( (position >= 0 && position <= dataCount)){
            HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabID).get(position);
            View itemView = holder.itemView;
            adjustHeight(itemView);
            Object object = itemView.getTag();
            // Views are filled only for this card's holder type, but the item is still reported
            // below.
            if (object != null && object instanceof SearchInterestCardHolder) {
                SearchInterestCardHolder vHolder = (SearchInterestCardHolder) object;
                currentItem = item;
                if(item.videos != null && item.videos.size()>0) {
                    VideoDataInfo info = item.videos.get(0);
                    // A null first video leaves the recycled cell as it was.
                    if(info != null) {
                        // Request info for the capture view: the description comes from
                        // BaseCard.getVideoDesc, the position is counted from 1 (row 0 reports 1),
                        // and the bind time is recorded.
                        ListAnimImageView.ImageRequestInfo info2 = CommonStrings.createRequestInfo(vHolder.videoShot, true);
                        info2.desc = BaseCard.getVideoDesc(info);
                        info2.position = position + 1;
                        info2.timestamp = System.currentTimeMillis();
                        vHolder.videoShot.setSource(1);
                        vHolder.videoShot.bind(info2, null);
                        // The listener receives the card, the video and the holder, so the loaded
                        // image can be placed on this cell.
                        SupportHelper.loadImage(info.getCData(), true, true, new SearchInterestImageListener(this, info, vHolder));
                        vHolder.userName.setText(info.getUserName());
                        vHolder.watchNum.setVideoDataInfo(info);
                        // Both branches set visibility, because a recycled cell may carry a hidden
                        // or shown title from another video.
                        if (TextUtils.isEmpty(info.getTitle())) {
                            vHolder.videoDesc.setVisibility(View.GONE);
                        } else {
                            vHolder.videoDesc.setVisibility(View.VISIBLE);
                            vHolder.videoDesc.setText(info.getTitle());
                        }
                        // A new listener on each bind keeps the video, holder and position matched
                        // to this row.
                        itemView.setOnClickListener(new InterestVideoClickListener(this, context, info, vHolder, position));
                    }
                }
            }
            // Runs once for each in-range bind, even if the cell was not filled.
            reportItemClick(tabID,item,position);
        }
    }

    @Override
    public int getItemWidth() {
        return AppUtils.getPlaceholderSizePx();
    }

    public static class SearchInterestCardHolder extends RecyclerView.ViewHolder {
        public final ListAnimImageView videoShot;
        public final VideoWatchNumView watchNum;
        public final ImageView verifyImage;
        public final TextView userName;
        public final TextView videoDesc;
        public SearchInterestCardHolder(View itemView) {
            super(itemView);
            this.videoShot = (ListAnimImageView) itemView.findViewById(R.id.img_video_shot);
            this.watchNum = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            this.verifyImage = (ImageView) itemView.findViewById(R.id.verify_img);
            this.userName = (TextView) itemView.findViewById(R.id.user_name_tv);
            this.videoDesc = (TextView) itemView.findViewById(R.id.video_desc_tv);
            // The height equals the placeholder size, the same value getItemWidth returns.
            setViewHeight(itemView, AppUtils.getPlaceholderSizePx());
            itemView.setTag(this);

        }
    }

    public static class InterestVideoClickListener implements View.OnClickListener {
        public final SearchInterestCard card;
        public final Context context;
        public final VideoDataInfo info;
        public final SearchInterestCard.SearchInterestCardHolder holder;
        public final int position;

        public InterestVideoClickListener(SearchInterestCard card, Context context, VideoDataInfo info, SearchInterestCard.SearchInterestCardHolder holder, int position) {
            this.card = card;
            this.context = context;
            this.info = info;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Launches the player first, using the frame currently shown in the holder's capture
            // view and the card's playConfig, flag and state. The values 50 and -1 are passed
            // through unchanged.
            LiveVideoPlayerFragment.launchPlayer(this.context, this.info, this.card.playConfig, this.holder.videoShot.getCapture(), 50, -1, this.card.cardFlag, this.card.cardState);
            // Notified after the launch with the video and its zero-based list position.
            if (this.card.videoClickListener != null) {
                this.card.videoClickListener.onVideoInfo(this.info, this.position);
            }
            // Reports the click only when both the video id and the user id are non-empty.
            if (!TextUtils.isEmpty(this.info.getVid()) && !TextUtils.isEmpty(this.info.getUserId())) {
                NotiShowConfig.reportSearch(2, "6", "1", this.info.getVid(), this.info.getUserId());
            }
        }
    }
}
