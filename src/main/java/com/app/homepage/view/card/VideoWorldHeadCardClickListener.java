/*
 * Click handler for a world rank head card that opens the player on the first video in its list
 * and posts an impression stat. All inputs are captured by the constructor. The card supplies the
 * player helper, flags and stat reporter, and the holder supplies the cover bitmap at click time.
 */
package com.app.homepage.view.card;

import android.content.Context;
import android.view.View;

import app.config.AlgDataReporter;
import app.homepage.card.WorldCurrentRankCard;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;

import java.util.ArrayList;

public class VideoWorldHeadCardClickListener implements View.OnClickListener {
    public final WorldCurrentRankCard card;
    /**
     * A raw list whose elements are cast to VideoDataInfo on click.
     */
    public final ArrayList videos;
    public final Context context;
    public final WorldCurrentRankCard.WorldCurrentRankHolder holder;
    public final int rank;

    public VideoWorldHeadCardClickListener(WorldCurrentRankCard card, ArrayList videos, Context context, WorldCurrentRankCard.WorldCurrentRankHolder holder, int rank) {
        this.card = card;
        this.videos = videos;
        this.context = context;
        this.holder = holder;
        this.rank = rank;
    }

    @Override
    public void onClick(View view) {
        // A null or empty list makes the click do nothing.
        if (this.videos != null && this.videos.size() > 0) {
            // Source code 106 and -1 are passed with the card's flag and state; the cover is read
            // from the holder when clicked.
            LiveVideoPlayerFragment.launchPlayer(this.context, (VideoDataInfo) this.videos.get(0), this.card.playerHelper, this.holder.currentShot.getCapture(), 106, -1, this.card.cardFlag, this.card.cardState);
            VideoDataInfo info = (VideoDataInfo) this.videos.get(0);
            // The report type is resolved from the video, with 0 as the fallback argument.
            byte reportType = this.card.statReporter.resolveReportType(info, (byte) 0);
            // The rank is narrowed to short for the stat.
            this.card.statReporter.postItemImpression("WorldCurrentRankHeadCard", 106, info.getVid(), info.getUserId(), (short) this.rank, (byte) 3, AlgDataReporter.getVideoRank(info), AlgDataReporter.getVideoId(info), reportType, (byte) 2);
        }

    }
}
