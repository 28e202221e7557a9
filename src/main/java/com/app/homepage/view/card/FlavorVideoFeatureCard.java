/*
 * Renders a featured video tile in the home page list: a capture image sized from the capture's
 * own proportions, the watch count, a tag, a title, country flags, and a first-use guide on the
 * top tile. bindViewHolder fetches the item at the position from HomePageDataMgr and fills the
 * holder recovered from the root view's tag, using only the item's first video. A tap on the tile
 * hands the video, the image's current bitmap and the position to dataProvider.onVideoShot.
 * reportItemClick runs after every bind that passes the range check, whether or not the item has
 * videos.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;
import app.core.CountryUtil;
import app.context.AppState;
import app.net.callback.ScreenUtils2;
import app.homepage.data.HomeDataItem;
import app.homepage.card.ListAnimListener;
import app.api.UserSession;
import app.prefs2.PrefsCache;

import com.app.homepage.R;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;
import com.app.view.LowMemImageView;

import java.util.Locale;

public class FlavorVideoFeatureCard extends BaseCard{

    /**
     * Tags the root with this card under R.id.card_id; the holder constructor adds itself as the
     * default tag.
     */
    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, Context ctx, String title) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.item_video_feature_cheez, parent, false);
        view.setTag(R.id.card_id, this);
        return new FlavorVideoFeatureCardHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, Context ctx, String title) {

        if ((viewHolder == null) || (viewHolder.itemView == null) || (ctx == null)) {
            return;
        }

        int size = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE,title).size();
        // Out-of-range positions are ignored; with an empty list every position returns here.
        if (position < 0 || position > size - 1) return;
        final HomeDataItem dataItem = HomePageDataMgr.Holder.INSTANCE.getItemList(HomePageDataMgr.DataType.HOME_PAGE, title).get(position);

        View itemView = viewHolder.itemView;
        Object o = itemView.getTag();
        // currentItem changes only when the tag holds this card's holder type.
        if (o instanceof FlavorVideoFeatureCard.FlavorVideoFeatureCardHolder) {
            FlavorVideoFeatureCard.FlavorVideoFeatureCardHolder cardHolder = (FlavorVideoFeatureCard.FlavorVideoFeatureCardHolder) o;
            currentItem = dataItem;
            // Only the first video of the item is shown; an item with no videos leaves the views
            // untouched.
            if (null != dataItem.videos && dataItem.videos.size() > 0) {
                final VideoDataInfo videoDataInfo = dataItem.videos.get(0);

                VideoDataInfo.CaptureInfo videoCapture  = videoDataInfo.getNewCapture();
                String videoCaptureUrl = "";
                int width = 0;
                int height = 0;
                String countryCode = "";
                // Without capture info the URL stays empty and the sizes stay 0. The ratio then
                // stays at 1 and the image URL falls back to the video description.
                if(videoCapture != null){
                    videoCaptureUrl = videoCapture.url;
                    width = videoCapture.width;
                    height = videoCapture.height;
                    countryCode = videoCapture.countryCode;
                }

                // For example, a 540x960 capture gives 960/540 = 1.78. There is no cap here,
                // unlike the short video card.
                float aspectRatio = 1;
                if(!TextUtils.isEmpty(videoCaptureUrl) && width > 0 && height > 0) {
                    aspectRatio = (height * 1.0f) / (width * 1.0f);
                }

                ViewGroup.LayoutParams params = cardHolder.shotImg.getLayoutParams();
                // Fallback when the image has no layout params yet; its height is overwritten just
                // below.
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                // With itemWidth 360 and ratio 1.78 the image becomes 640 pixels tall. The cast
                // truncates the fraction.
                params.height = (int) (itemWidth * aspectRatio);
                cardHolder.shotImg.setLayoutParams(params);

                ListAnimImageView.ImageRequestInfo imageRequestInfo = CommonStrings.createRequestInfo(cardHolder.shotImg,true);
                imageRequestInfo.url = TextUtils.isEmpty(videoCaptureUrl)?BaseCard.getVideoDesc(videoDataInfo):videoCaptureUrl;
                // The request position is 1-based here.
                imageRequestInfo.position = position + 1;
                imageRequestInfo.timestamp = System.currentTimeMillis();
                cardHolder.shotImg.setIsVisibleToUser(isVisible());
                cardHolder.shotImg.setSource(1);

                // Only the top tile can show the guide, and only for a new user who has not yet
                // seen it under the current user id. Other tiles hide it so a recycled holder
                // cannot keep it.
                if(position == 0){
                    boolean isNewUser = PrefsCache.getInstance(AppState.application).isNewUser();
                    boolean isMainVideoListGuideShown = PrefsCache.getInstance(AppState.application).isMainVideoListGuideShown(UserSession.instance.getUserId());

                    if(isNewUser && !isMainVideoListGuideShown){
                        cardHolder.firstGuideLayout.setVisibility(View.VISIBLE);
                    }else{
                        cardHolder.firstGuideLayout.setVisibility(View.GONE);
                    }
                }else{
                    cardHolder.firstGuideLayout.setVisibility(View.GONE);
                }

                cardHolder.shotImg.bind(imageRequestInfo, new ListAnimListener(this));

                // Locale.US keeps ASCII digits whatever the device locale is.
                String watchNumber = String.format(Locale.US, "%d", videoDataInfo.getWatchNumber());
                cardHolder.watchNumTv.setText(watchNumber);

                if (!TextUtils.isEmpty(videoDataInfo.getTagLabel())) {
                    cardHolder.tagTv.setText(videoDataInfo.getTagLabel());
                    cardHolder.tagTv.setVisibility(View.VISIBLE);
                } else {
                    cardHolder.tagTv.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(videoDataInfo.getTitle())) {
                    cardHolder.descTv.setVisibility(View.GONE);
                } else {
                    cardHolder.descTv.setVisibility(View.VISIBLE);
                    cardHolder.descTv.setText(videoDataInfo.getTitle());
                }

                LinearLayout countryLayout = cardHolder.aboutCountryLayout;

                // countryCode is comma-separated; "US,IN", for example, adds two 19x16 dp flag
                // views, each with a 1 dp left margin.
                if(TextUtils.isEmpty(countryCode)){
                    countryLayout.setVisibility(View.GONE);
                } else {
                    String[] countryCodes =  countryCode.split(",");
                    // Clearing first stops a recycled holder from piling up the flags of earlier
                    // binds.
                    countryLayout.removeAllViews();
                    for(String c : countryCodes){
                        String iconUrl = CountryUtil.getSearchIconUrl(c);
                        LinearLayout.LayoutParams flagParams = new LinearLayout.LayoutParams(
                                ScreenUtils2.dpToPx(19.0f), ScreenUtils2.dpToPx(16.0f));
                        LowMemImageView flagView = new LowMemImageView(countryLayout.getContext());
                        flagParams.leftMargin = ScreenUtils2.dpToPx(1.0f);
                        flagView.loadImage(iconUrl,0);

                        countryLayout.addView(flagView, flagParams);
                    }
                    countryLayout.setVisibility(View.VISIBLE);
                }

                // The bitmap is taken when the tile is tapped, not at bind time, so it reflects
                // whatever the image has loaded by then.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bitmap capture = cardHolder.shotImg.getCapture();
                        if(dataProvider != null){
                            dataProvider.onVideoShot(videoDataInfo,capture,position);
                        }
                    }
                });

            }

        }

        reportItemClick(title, dataItem, position);
    }

    /**
     * Finds each child view once, when the holder is created, and stores itself as the root's
     * default tag for bindViewHolder.
     */
    public static class FlavorVideoFeatureCardHolder extends RecyclerView.ViewHolder {

        public final ListAnimImageView shotImg;
        public final TextView descTv;
        public final TextView tagTv;
        public final TextView watchNumTv;
        public final LinearLayout aboutCountryLayout;
        public final LinearLayout firstGuideLayout;

        public FlavorVideoFeatureCardHolder(@NonNull View itemView) {
            super(itemView);

            shotImg = itemView.findViewById(R.id.img_video_shot);
            descTv = itemView.findViewById(R.id.video_desc_tv);
            watchNumTv = itemView.findViewById(R.id.video_watch_num);
            tagTv = itemView.findViewById(R.id.video_tag_tv);
            aboutCountryLayout = itemView.findViewById(R.id.video_about_country_layout);
            firstGuideLayout = itemView.findViewById(R.id.first_guide_layout);

            itemView.setTag(this);
        }
    }
}
