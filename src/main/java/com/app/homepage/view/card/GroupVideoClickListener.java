/*
 * Handles a tap on a video in a group card by passing that video and the holder's current image
 * capture to the card's dataProvider.
 */
package com.app.homepage.view.card;

import android.graphics.Bitmap;
import android.view.View;

import app.homepage.card.VideoGroupCard;
import app.homepage.card.VideoPlayCallback;

import com.app.live.activity.VideoDataInfo;

public class GroupVideoClickListener implements View.OnClickListener {
    public final VideoGroupCard card;
    public final VideoGroupCard.VideoGroupHolder holder;
    public final VideoDataInfo videoInfo;

    public GroupVideoClickListener(VideoGroupCard card, VideoGroupCard.VideoGroupHolder holder, VideoDataInfo videoInfo) {
        this.card = card;
        this.holder = holder;
        this.videoInfo = videoInfo;
    }

    @Override
    public void onClick(View view) {
        // The capture is taken at tap time, so it reflects what the image view shows then.
        Bitmap capture = this.holder.videoImage.getCapture();
        VideoPlayCallback dataProvider = this.card.dataProvider;
        if(dataProvider != null) {
            // Index 0 is always passed. If dataProvider is null, the tap is dropped.
            dataProvider.onVideoShot(this.videoInfo, capture, 0);
        }
    }
}
