/*
 * Reports an item impression when a video operation card is clicked. The fragment's tracker first
 * resolves a report type for the video. It then posts the impression with the fragment name, a
 * position from AlgDataReporter.calcImpressionPosition and the video's rank and id values.
 */
package app.feed;

import app.config.AlgDataReporter;

import com.app.homepage.view.card.VideoFeatureOperationCard;
import com.app.live.activity.VideoDataInfo;
import com.app.user.VideoListFragment;

public class VideoCardClickListener implements VideoFeatureOperationCard.OperationListener {
    public final VideoListFragment fragment;

    public VideoCardClickListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCardClick(VideoDataInfo video, int position) {
        // A null video sends no report.
        if (video == null) {
            return;
        }
        byte resolved = fragment.getTracker().resolveReportType(video, (byte) 0);
        fragment.getTracker().postItemImpression("VideoListFragment", 1, video.getVid(), video.getUserId(), AlgDataReporter.calcImpressionPosition("1", position), (byte) 2, AlgDataReporter.getVideoRank(video), AlgDataReporter.getVideoId(video), resolved, (byte) 2);
    }
}
