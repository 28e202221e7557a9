package com.app.homepage.view.card;

import android.view.View;

import app.feed.VideoListLoader;
import app.homepage.card.VideoPlayCallback;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;

public class GlobalCountryCard$1 implements View.OnClickListener {
    public final GlobalCountryCard card;
    public final VideoDataInfo videoInfo;
    public final int position;

    public GlobalCountryCard$1(GlobalCountryCard card, VideoDataInfo videoInfo, int position) {
        this.card = card;
        this.videoInfo = videoInfo;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        VideoDataInfo videoInfo = this.videoInfo;
        if(videoInfo != null) {
            // The player gets the card's current context, a new VideoListLoader and no captured
            // frame.
            LiveVideoPlayerFragment.launchPlayer(this.card.context, videoInfo, new VideoListLoader(), null, 31, -1, this.card.cardFlag, this.card.cardState);
            // The data provider is told after the launch, using the position captured at bind
            // time.
            VideoPlayCallback dataProvider = this.card.dataProvider;
            if(dataProvider != null) {
                dataProvider.onVideoShot(this.videoInfo, null, this.position);
            }
        }
    }
}
