/*
 * Renders a grid tile for a newer video: the capture image, a watch count view and the uploader's
 * name, all taken from the first video of the home page item at the position. The holder fixes the
 * image height once, when it is created. Each bind refills the views, notifies
 * dataProvider.onCardDataChanged, and installs a click listener that passes the video, the image's
 * current bitmap and the position to dataProvider.onVideoShot.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.homepage.data.HomeDataItem;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

public class FlavorVideoNewCard extends BaseCard {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context ctx, String title) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_video_new_cheez, parent, false);
        view.setTag(R.id.card_id, this);
        return new FlavorVideoNewCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context ctx, String title) {

        if ((viewHolder == null) || (viewHolder.itemView == null) || (ctx == null)) {
            return;
        }
        int total = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, title).size();
        int index = position;
        // Positions outside 0..total-1 are ignored, which covers every position when the list is
        // empty.
        if (index < 0 || index > total - 1) return;
        final HomeDataItem dataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, title).get(index);

        View itemView = viewHolder.itemView;
        // Set before the holder and video checks, so currentItem changes even when nothing is
        // drawn.
        currentItem = dataItem;

        Object o = itemView.getTag();
        // Drawing needs both this card's holder type and at least one video; only the first video
        // is used.
        if (o instanceof FlavorVideoNewCard.FlavorVideoNewCardHolder && null != dataItem.videos && dataItem.videos.size() > 0) {
            if (null != dataProvider) {
                // The provider is told about the item before the views are filled.
                dataProvider.onCardDataChanged(dataItem, position);
            }
            FlavorVideoNewCard.FlavorVideoNewCardHolder cardHolder = (FlavorVideoNewCard.FlavorVideoNewCardHolder) o;
            final VideoDataInfo videoDataInfo = dataItem.videos.get(0);
            cardHolder.watchNumView.setVideoDataInfo(videoDataInfo);
            cardHolder.shotImg.setType(2);

            ListAnimImageView.ImageRequestInfo imageRequestInfo = CommonStrings.createRequestInfo(cardHolder.shotImg,true);
            // The image URL always comes from getVideoDesc, with no capture URL preferred first.
            imageRequestInfo.url = BaseCard.getVideoDesc(videoDataInfo);
            // Uses the raw 0-based adapter position.
            imageRequestInfo.position = position;
            imageRequestInfo.timestamp = System.currentTimeMillis();
            cardHolder.shotImg.setIsVisibleToUser(isVisible());
            cardHolder.shotImg.setSource(2);

            cardHolder.shotImg.bind(imageRequestInfo, null);
            cardHolder.userNameTv.setText(videoDataInfo.getUserName());
            // The bitmap is read from the image when the tile is tapped, not when it is bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap capture = cardHolder.shotImg.getCapture();
                    if(dataProvider != null){
                        dataProvider.onVideoShot(videoDataInfo, capture, position);
                    }
                }
            });

        }

        // Reports the item even when the holder or video check above skipped drawing.
        reportItemClick(title, dataItem, position);
    }

    public static class FlavorVideoNewCardHolder extends RecyclerView.ViewHolder {

        public final ListAnimImageView shotImg;
        public final TextView userNameTv;
        public VideoWatchNumView watchNumView;

        public FlavorVideoNewCardHolder(@NonNull View itemView) {
            super(itemView);

            shotImg = itemView.findViewById(R.id.img_video_shot);
            userNameTv = itemView.findViewById(R.id.user_name_tv);
            watchNumView = itemView.findViewById(R.id.num_view);

            // Fixed once per holder, so every later bind keeps the same image height regardless of
            // the video.
            BaseCard.setViewHeight(shotImg, gridItemWidth);
            itemView.setTag(this);
        }
    }
}
