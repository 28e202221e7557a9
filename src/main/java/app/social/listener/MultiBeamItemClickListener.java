/*
 * Handles a tap on a video in the multi-beam list. It opens the player with the fragment's query,
 * the tap's bitmap and the type id, always passing card index -1 and source codes 102. It then
 * posts an impression report for page code 102 with type code 2.
 */
package app.social.listener;

import android.graphics.Bitmap;

import app.config.AlgDataReporter;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.social.fragment.MultiBeamListFra;

public class MultiBeamItemClickListener implements AbsRecyclerViewAdapter.ItemClickListener {
    public final MultiBeamListFra fragment;

    public MultiBeamItemClickListener(MultiBeamListFra listFra) {
        this.fragment = listFra;
    }

    @Override
    public void onItemClick(VideoDataInfo item, Bitmap bitmap, int position) {
        LiveVideoPlayerFragment.startWithCardIndex(fragment.getActivity(),
                item, fragment.dataQuery, bitmap, fragment.typeId, -1, (byte) 102,
                (byte) 102);

        // The report type is worked out from the item, with 0 as the default. The impression
        // position combines the fragment's typeId, as text, with the tapped position.
        byte type = fragment.getTracker().resolveReportType(item, (byte) 0);
        fragment.getTracker().postItemImpression("MultiBeamListFra", 102, item.getVid(), item.getUserId(),
                AlgDataReporter.calcImpressionPosition("" + fragment.typeId, position),
                (byte) 2,
                AlgDataReporter.getVideoRank(item), AlgDataReporter.getVideoId(item), type, (byte) 2);
    }
}
