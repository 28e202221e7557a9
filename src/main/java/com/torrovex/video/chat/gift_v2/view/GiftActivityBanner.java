/*
 * Shows a rounded, clickable activity image and reports taps with the GiftEntry set through
 * setGiftActivityInfo. The owner sets the entry and then calls loadImage. loadImage sizes the
 * image and switches its scale type once the final image arrives.
 */
package com.torrovex.video.chat.gift_v2.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.live.game.GiftEntry;
import app.net.callback.ScreenUtils2;

import com.app.livesdk.R;
import com.app.view.FrescoImageWarpper;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;

public class GiftActivityBanner extends FrameLayout {
    public FrescoImageWarpper bannerImage;
    public GiftEntry activityInfo;

    public GiftActivityBanner(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public GiftActivityBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.gift_activity_banner,this,true);
        bannerImage = (FrescoImageWarpper) findViewById(R.id.gift_activity_banner_image);

        // Corner radius of 4dp converted to pixels, applied to all four corners.
        int cornerRadius = ScreenUtils2.dpToPx(4.0f);
        bannerImage.setCornerRadii(cornerRadius,cornerRadius,cornerRadius,cornerRadius);

        GenericDraweeHierarchy hierarchy = bannerImage.getHierarchy();
        if(hierarchy != null){
            // CENTER_INSIDE applies until a final image is set; loadImage then switches the image
            // to FIT_XY.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
        }
        bannerImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the entry held at tap time, which is null until setGiftActivityInfo runs.
                if(bannerClickListener != null){
                    bannerClickListener.onClick(activityInfo);
                }
            }
        });
    }


    public void loadImage(String imageUrl){
        // The base width is a seventh of the screen width on tablets and a quarter otherwise, and
        // the image spans two of those. Example: a 1080px phone screen gives 270px, so the image
        // is 540px wide and 100dp tall.
        int standardWidth = ScreenUtils2.isTablet() ? ScreenUtils2.getScreenWidth() / 7 : ScreenUtils2.getScreenWidth() / 4;
        int standardHeight = ScreenUtils2.dpToPx(100.0f);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerImage.getLayoutParams();
        params.width = standardWidth * 2;
        params.height = standardHeight;

        // live_banner_default shows while loading; onFinalImageSet is the only callback that acts.
        bannerImage.loadImageWithListener(imageUrl, R.drawable.live_banner_default, new ControllerListener() {
            @Override
            public void onSubmit(String id, Object callerContext) {}

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                if (bannerImage != null) {
                    GenericDraweeHierarchy hierarchy = bannerImage.getHierarchy();
                    if (hierarchy != null) {
                        // Stretches the loaded image to fill its box; later loads keep FIT_XY
                        // because nothing here resets it.
                        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    }
                }
            }

            @Override
            public void onIntermediateImageSet(String id, Object imageInfo) {}

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {}

            @Override
            public void onFailure(String id, Throwable throwable) {}

            @Override
            public void onRelease(String id) {}
        });
    }

    public void setGiftActivityInfo(GiftEntry giftEntry){
        this.activityInfo = giftEntry;
    }

    /**
     * Set by GiftGridView's constructor; while it is null, taps are ignored.
     */
    public OnBannerClickListener bannerClickListener;

    public void setOnBannerClickListener(OnBannerClickListener listener){
        bannerClickListener = listener;
    }

    public interface OnBannerClickListener{
        void onClick(GiftEntry info);
    }
}
