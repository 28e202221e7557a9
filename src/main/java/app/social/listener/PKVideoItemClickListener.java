/*
 * Handles a tap on a video in the PK video list. It opens the player at the tapped position with
 * the fragment's query and type id, using source codes 105. It then posts an impression report for
 * page code 105 with type code 1.
 */
package app.social.listener;

import android.graphics.Bitmap;

import app.config.AlgDataReporter;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.social.fragment.PKVideoListFra;

public class PKVideoItemClickListener implements AbsRecyclerViewAdapter.ItemClickListener {
    public final PKVideoListFra fragment;

    public PKVideoItemClickListener(PKVideoListFra listFra) {
        this.fragment = listFra;
    }

    @Override
    public void onItemClick(VideoDataInfo item, Bitmap bitmap, int position) {
        LiveVideoPlayerFragment.startWithCardIndex(fragment.getActivity(),
                item, fragment.dataQuery, bitmap, fragment.typeId, position, (byte) 105, (byte) 105);

        // The report type is worked out from the item, with 0 as the default. The impression
        // position combines typeId, as text, with the tapped position.
        byte type = fragment.getTracker().resolveReportType(item, (byte) 0);
        fragment.getTracker().postItemImpression("PKVideoListFra", 105, item.getVid(), item.getUserId(),
                AlgDataReporter.calcImpressionPosition("" + fragment.typeId, position),
                (byte) 1,
                AlgDataReporter.getVideoRank(item), AlgDataReporter.getVideoId(item), type, (byte) 2);
    }
}
