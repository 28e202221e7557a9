/*
 * Records a tap on a short video card. It stores the video id on the fragment, marks the item as
 * clicked and posts an impression report through the fragment's tracker.
 */
package app.feed;

import android.graphics.Bitmap;

import app.config.AlgDataReporter;

import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.user.VideoShortFra;

public class VideoShortItemClickListener implements AbsRecyclerViewAdapter.ItemClickListener {
    public final VideoShortFra fragment;

    public VideoShortItemClickListener(VideoShortFra fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(VideoDataInfo vdi, Bitmap bitmap, int position) {
        // A null item is ignored before any fragment state changes.
        if (vdi == null) {
            return;
        }

        fragment.currentVideoId = vdi.getVid();
        vdi.setClicked(true);
        byte from = fragment.getTracker().resolveReportType(vdi, (byte) 0);

        // The reported position is derived from the tap position by calcImpressionPosition for key
        // "22".
        fragment.getTracker().postItemImpression("VideoShortFra", 7, vdi.getVid(), vdi.getUserId(), AlgDataReporter.calcImpressionPosition("22", position), (byte) 2, (short) 0, "", from, (byte) 2);

    }
}
