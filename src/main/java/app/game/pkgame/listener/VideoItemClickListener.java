/*
 * Opens the tapped PK video in the player and then reports the tap as an item impression. The
 * player gets the activity's dataLoader, channelId and the card position. The report carries the
 * video's ids, its rank and a position derived from the channel and card index.
 */
package app.game.pkgame.listener;

import android.graphics.Bitmap;

import app.config.AlgDataReporter;

import com.app.game.pkgame.ui.PKVideoListActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;

public class VideoItemClickListener implements AbsRecyclerViewAdapter.ItemClickListener {

    private final PKVideoListActivity activity;

    public VideoItemClickListener(PKVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(VideoDataInfo videoDataInfo, Bitmap coverBitmap, int position) {
        LiveVideoPlayerFragment.startWithCardIndex(activity,
                videoDataInfo, activity.dataLoader, coverBitmap,
                activity.channelId, position, (byte) 104,
                (byte) 104);
        // The report type is resolved per video by statsHelper, with 0 as the fallback argument.
        byte reportType = activity.statsHelper.resolveReportType(videoDataInfo, (byte) 0);
        // The impression position is computed from channelId turned into a string and the tapped
        // card's position.
        activity.statsHelper.postItemImpression("PKVideoListActivity",
                104, videoDataInfo.getVid(),
                videoDataInfo.getUserId(),
                AlgDataReporter.calcImpressionPosition(
                        "" + activity.channelId, position),
                (byte) 1,
                AlgDataReporter.getVideoRank(videoDataInfo),
                AlgDataReporter.getVideoId(videoDataInfo),
                reportType, (byte) 2);
    }

}
