/*
 * Opens the video player for a clicked gender list video, then reports the click as an item
 * impression.
 */
package app.homepage.card.video.gender;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.config.AlgDataReporter;
import com.app.homepage.view.card.activity.GenderVideoListActivity;
import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.notification.NotiShowConfig;

/**
 * 列表点击事件监听
 */
public class GenderVideoClickListener implements AbsRecyclerViewAdapter.ItemClickListener {
    public final GenderVideoListActivity activity;

    public GenderVideoClickListener(GenderVideoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final VideoDataInfo video, Bitmap bitmap, final int position) {
        LiveVideoPlayerFragment.launchPlayer(activity, video, activity.videoPresenter, bitmap, activity.gender, -1, activity.startPage, activity.pageSize);
        if (video != null) {
            // Gender 25 reports list type 5 and any other gender reports 6, the same choice the
            // banner callback makes for its event type.
            int type = activity.gender == 25 ? 5 : 6;
            byte videoShowType = activity.getHelper().resolveReportType(video, (byte) 0);
            // The impression position comes from AlgDataReporter, using the gender as a string and
            // the clicked position. The show type comes from resolveReportType called with 0.
            activity.getHelper().postItemImpression("GenderVideoListActivity", type, video.getVid(), video.getUserId(),
                    AlgDataReporter.calcImpressionPosition("" + activity.gender, position),
                    (byte) 2, AlgDataReporter.getVideoRank(video),
                    AlgDataReporter.getVideoId(video), videoShowType, (byte) 2);
            // The search source is reported only when pageFrom is 1 and both the vid and the
            // user id are non-empty.
            if (activity.pageFrom == 1 && !TextUtils.isEmpty(video.getVid()) && !TextUtils.isEmpty(video.getUserId())) {
                NotiShowConfig.reportSearchSource(2, "4", video.getVid(), video.getUserId());
            }
        }
    }
}
