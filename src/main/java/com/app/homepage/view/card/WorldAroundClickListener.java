/*
 * Click handler for one video on the world-around card. It opens the player with source 75, tells
 * the card's aroundEventHelper which video and position were tapped, and posts an impression stat
 * under 107.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;

import app.config.AlgDataReporter;
import app.homepage.card.WorldAroundCard;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;

public class WorldAroundClickListener implements View.OnClickListener {
    public final WorldAroundCard card;
    public final Context context;
    public final VideoDataInfo videoInfo;
    public final WorldAroundCard.WorldAroundHolder holder;
    public final int position;

    public WorldAroundClickListener(WorldAroundCard card, Context context, VideoDataInfo videoInfo, WorldAroundCard.WorldAroundHolder holder, int position) {
        this.card = card;
        this.context = context;
        this.videoInfo = videoInfo;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        LiveVideoPlayerFragment.launchPlayer(this.context, this.videoInfo, this.card.playerHelper, this.holder.videoShot.getCapture(), 75, -1, this.card.cardFlag, this.card.cardState);
        // The event helper is optional; the player and stat run without it.
        if (this.card.aroundEventHelper != null) {
            this.card.aroundEventHelper.onVideoInfo(this.videoInfo, this.position);
        }

        VideoDataInfo info = this.videoInfo;
        byte reportType = this.card.statReporter.resolveReportType(info, (byte) 0);
        // The stat's rank is the video's extra number, not the position passed in.
        this.card.statReporter.postItemImpression("WorldAroundCard", 107, info.getVid(), info.getUserId(), (short) info.getExtraNumber(), (byte) 3, AlgDataReporter.getVideoRank(info), AlgDataReporter.getVideoId(info), reportType, (byte) 2);
    }
}
