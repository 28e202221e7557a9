/*
 * Shows one grid cell for a replay video taken from the home page data list. The first video of
 * the bound item supplies the cover, a second image loaded through a callback, the user name and
 * the watch count. Each bind installs a fresh click listener that captures that video and its
 * position, and a tap loads the cover bitmap and hands it to the card's data provider. The holder
 * sizes its view from gridItemWidth, the same value getItemWidth reports to the layout.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.homepage.data.HomeDataItem;
import app.homepage.card.ReplayEndImageListener;

import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.app.view.VideoWatchNumView;

public class ReplayEndVideoCard extends BaseCard {
   
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int cardId, Context context, String tabID) {
        View view      =  LayoutInflater.from(context).inflate(R.layout.item_video_replay_end,parent,false);
        view.setTag(R.id.card_id,this);
        return new ReplayEndVideoCardHolder(view);
    }
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, Context context, String tabID) {
        if(holder == null
                ||  holder.itemView == null
                || context == null){
            return ;
        }
        // Holds the last valid index, not the count: 5 items give 4, so positions 0 to 4 pass the
        // check below.
        int dataCount = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabID).size() -1 ;
        if( (position >= 0 && position <= dataCount)){
            HomeDataItem item = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,tabID).get(position);
            View itemView = holder.itemView;
            adjustHeight(itemView);
            Object object = itemView.getTag();
            // Views whose tag is not this card's holder are not filled, but the item is still
            // reported below.
            if (object != null && object instanceof ReplayEndVideoCardHolder) {
                ReplayEndVideoCardHolder vHolder = (ReplayEndVideoCardHolder) object;
                currentItem = item;
                // Only the first video of the item is shown. An item with no videos leaves the
                // recycled views and the old click listener in place.
                if(item.videos != null && item.videos.size()>0) {
                    VideoDataInfo info = item.videos.get(0);
                    vHolder.cover.loadImage(info.getVideoCapture(),0);
                    // The listener gets this card, the video and the holder, so the callback can
                    // reach the views once the image arrives.
                    CommonsSDK.loadImageWithCallback(info.getCData(),new ReplayEndImageListener(this,info,vHolder));
                    vHolder.userName.setText(info.getUserName());
                    vHolder.watchNum.setVideoDataInfo(info);
                    // A new listener on each bind keeps the captured video and position in step
                    // with the recycled view.
                    itemView.setOnClickListener(new ReplayVideoClickListener(this, info, position));
                }
            }
            // Runs once for each in-range bind, whether or not the views were filled.
            reportItemClick(tabID,item,position);
        }
    }

    @Override
    public int getItemWidth() {
        return gridItemWidth;
    }

    public static class ReplayEndVideoCardHolder extends RecyclerView.ViewHolder {
        public final FrescoImageWarpper cover;
        public final ImageView verifyImage;
        public final TextView userName;
        public VideoWatchNumView watchNum;

        public ReplayEndVideoCardHolder(View itemView) {
            super(itemView);
            this.cover = itemView.findViewById(R.id.img_video_shot);
            this.verifyImage = itemView.findViewById(R.id.verify_img);
            this.userName = itemView.findViewById(R.id.user_name_tv);
            this.watchNum = (VideoWatchNumView) itemView.findViewById(R.id.num_view);
            // The height is set to the grid width, so the cell height matches what getItemWidth
            // reports.
            setViewHeight(itemView,gridItemWidth);
            itemView.setTag(this);

        }
    }

    public static class ReplayVideoClickListener implements View.OnClickListener {
        public final ReplayEndVideoCard card;
        public final VideoDataInfo info;
        public final int position;

        public ReplayVideoClickListener(ReplayEndVideoCard card, VideoDataInfo info, int position) {
            this.card = card;
            this.info = info;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Loads the cover from the capture address of the bound video, not from what is on
            // screen.
            Bitmap bitmap = CommonsSDK.loadBitmap(this.info.getVideoCapture());
            if (this.card.dataProvider != null) {
                // Passes the list position as the third argument, where the PK listeners pass 0 or
                // 1.
                this.card.dataProvider.onVideoShot(this.info, bitmap, this.position);
            }
        }
    }
}
