/*
 * Binds a home-page video entry into a talent card that shows a cover, watch count, user name,
 * optional description and badge. createViewHolder builds a holder that caches the views, sizes
 * the root to itemWidth and stores itself as the root tag. bindViewHolder validates the position,
 * then sets currentItem before checking the tag. It notifies dataProvider through
 * onCardDataChanged and binds from the item's first video. Taps are handled on the cover view
 * only, and each bind that passes the position check ends in reportItemClick.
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

import app.homepage.card.VideoGenderTalentImageListener;
import app.homepage.data.HomeDataItem;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.view.ListAnimImageView;
import com.app.view.VideoWatchNumView;

public class VideoGenderTalentCard extends BaseCard {
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context context, String homeItemECode) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_gender_talent, parent, false);
        view.setTag(R.id.card_id, this);
        return new VideoGenderTalentCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position, Context context, String homeItemECode) {
        if (holder == null || holder.itemView == null || context == null) {
            return;
        }
        int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, homeItemECode).size();
        // Rejects positions outside 0 to size - 1. For example, an empty list returns here for
        // every position.
        if (position < 0 || position > size - 1) {
            return;
        }
        HomeDataItem homeDataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, homeItemECode).get(position);
        View view = holder.itemView;
        adjustHeight(view);
        // Unlike VideoGameCard, currentItem is set before the holder check, so it changes even
        // when binding stops at the tag test.
        currentItem = homeDataItem;
        Object object = view.getTag();
        if (object == null || !(object instanceof VideoGenderTalentCardHolder)) {
            reportItemClick(homeItemECode, homeDataItem, position);
            return;
        }
        // dataProvider hears about the item before any view is filled. It is skipped when the tag
        // is not a holder.
        if (dataProvider != null) {
            dataProvider.onCardDataChanged(homeDataItem, position);
        }
        // The tag is read a second time here. The check above has already confirmed its type.
        VideoGenderTalentCardHolder holderPopular = (VideoGenderTalentCardHolder) view.getTag();
        final VideoDataInfo dataInfo = homeDataItem.videos.get(0);

        ListAnimImageView.ImageRequestInfo requestInfo = new ListAnimImageView.ImageRequestInfo();
        requestInfo.desc = getVideoDesc(dataInfo);
        //这里位置要+1才是实际显示的位置
        requestInfo.position = position + 1;
        requestInfo.timestamp = System.currentTimeMillis();
        // Unlike the other cards, no visibility flag is pushed to the cover before bind.
        holderPopular.videoShot.bind(requestInfo, null);
        // The click target is the cover view, not the whole card, so taps elsewhere on the card
        // are not forwarded here.
        holderPopular.videoShot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast holds because this listener is only attached to videoShot. The bitmap
                // is taken at tap time.
                Bitmap bitmap = ((ListAnimImageView) v).getCapture();
                if (dataProvider != null) {
                    dataProvider.onVideoShot(dataInfo, bitmap, position);
                }
            }
        });
        holderPopular.watchNumView.setVideoDataInfo(dataInfo);
        holderPopular.userNameView.setText(dataInfo.getUserName());
        if (TextUtils.isEmpty(dataInfo.getTitle())) {
            holderPopular.videoDescView.setVisibility(View.GONE);
        } else {
            holderPopular.videoDescView.setVisibility(View.VISIBLE);
            holderPopular.videoDescView.setText(dataInfo.getTitle());
        }
        // Badge loading is asynchronous. The listener holds the card, data and holder so it can
        // update the badge view when the image arrives.
        CommonsSDK.loadImageWithCallback(dataInfo.getWornBadge(), new VideoGenderTalentImageListener(this, dataInfo, holderPopular));
        reportItemClick(homeItemECode, homeDataItem, position);
    }

    public static class VideoGenderTalentCardHolder extends RecyclerView.ViewHolder {
        public ListAnimImageView videoShot;
        public VideoWatchNumView watchNumView;
        public ImageView verifyImage;
        public TextView userNameView;
        public TextView videoDescView;

        public VideoGenderTalentCardHolder(View itemView) {
            super(itemView);
            videoShot = itemView.findViewById(R.id.img_video_shot);
            watchNumView = itemView.findViewById(R.id.num_view);
            verifyImage = itemView.findViewById(R.id.verify_img);
            userNameView = itemView.findViewById(R.id.user_name_tv);
            videoDescView = itemView.findViewById(R.id.video_desc_tv);
            // The root height is set to the shared itemWidth at construction.
            setViewHeight(itemView ,itemWidth);
            itemView.setTag(this);
        }
    }
}
