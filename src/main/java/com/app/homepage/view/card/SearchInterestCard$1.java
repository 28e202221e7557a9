package com.app.homepage.view.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.notification.NotiShowConfig;

public class SearchInterestCard$1 implements View.OnClickListener {
    public final SearchInterestCard card;
    public final Context context;
    public final VideoDataInfo info;
    public final SearchInterestCard.SearchInterestCardHolder holder;
    public final int position;

    public SearchInterestCard$1(SearchInterestCard card, Context context, VideoDataInfo info, SearchInterestCard.SearchInterestCardHolder holder, int position) {
        this.card = card;
        this.context = context;
        this.info = info;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The player starts first, with the frame the holder's image view holds at click time.
        LiveVideoPlayerFragment.launchPlayer(this.context, this.info, this.card.playConfig, this.holder.videoShot.getCapture(), 50, -1, this.card.cardFlag, this.card.cardState);
        if (this.card.videoClickListener != null) {
            // The listener gets the 0-based bind position, unlike the 1-based position used for
            // the image request.
            this.card.videoClickListener.onVideoInfo(this.info, this.position);
        }
        // Reported only when both the video id and the user id are non-empty.
        if (!TextUtils.isEmpty(this.info.getVid()) && !TextUtils.isEmpty(this.info.getUserId())) {
            NotiShowConfig.reportSearch(2, "6", "1", this.info.getVid(), this.info.getUserId());
        }
    }
}
