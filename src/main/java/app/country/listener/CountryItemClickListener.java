/*
 * Reports a tap on a video in the country list. It records an impression through the fragment's
 * tracker, using the report type the tracker resolves for that item. When the fragment's startPage
 * is 1 and the video and user ids are both present, it also reports the search source.
 */
package app.country.listener;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.config.AlgDataReporter;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.notification.NotiShowConfig;
import com.app.user.global.view.GlobalCountryFragment;

public class CountryItemClickListener implements AbsRecyclerViewAdapter.ItemClickListener {

    public final GlobalCountryFragment fragment;

    public CountryItemClickListener(GlobalCountryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(VideoDataInfo dataInfo, Bitmap bitmap, int position) {
        // A null item is ignored and nothing is reported.
        if (dataInfo != null) {
            byte bAlgType = fragment.getTracker().resolveReportType(dataInfo, (byte) 0);
            fragment.getTracker().postItemImpression("GlobalCountryFragment"
                    , 9
                    , dataInfo.getVid(), dataInfo.getUserId()
                    , AlgDataReporter.calcImpressionPosition("31", position)
                    , (byte) 3, AlgDataReporter.getVideoRank(dataInfo), AlgDataReporter.getVideoId(dataInfo), bAlgType, (byte) 2);

            // Both ids must be non-empty, otherwise only the impression is posted.
            if (fragment.startPage == 1 && !TextUtils.isEmpty(dataInfo.getVid()) && !TextUtils.isEmpty(dataInfo.getUserId())) {
                NotiShowConfig.reportSearchSource(2, "2", dataInfo.getVid(), dataInfo.getUserId());
            }
        }
    }
}
