/*
 * Click handler for the left video of a PK card. It grabs the current frame from the clicked image
 * view and hands it, with the bound video info, to the card's data provider under index 0.
 */
package com.app.homepage.view.card;

import android.graphics.Bitmap;
import android.view.View;

import app.homepage.card.PkVideoCard;
import app.homepage.card.VideoPlayCallback;

import com.app.live.activity.VideoDataInfo;
import com.app.view.ListAnimImageView;

public class PKLeftVideoClickListener implements View.OnClickListener {
    public final PkVideoCard card;
    public final VideoDataInfo info;

    public PKLeftVideoClickListener(PkVideoCard pkVideoCard, VideoDataInfo videoDataInfo) {
        this.card = pkVideoCard;
        this.info = videoDataInfo;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must be a ListAnimImageView, or this cast throws.
        Bitmap bt = ((ListAnimImageView) v).getCapture();
        if (this.card.dataProvider != null) {
            VideoPlayCallback callback = this.card.dataProvider;
            VideoDataInfo videoDataInfo = this.info;
            callback.onVideoShot(videoDataInfo, bt, 0);
        }
    }
}
