/*
 * Opens the live player for a clicked video in the interest list, passing the activity's adapter
 * registry, the cover bitmap and the start page with fixed values 52, -1 and byte 19.
 */
package app.search.videolist;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.notification.NotiShowConfig;
import com.app.search.activity.InterestVideoListAct;

public class InterestVideoAdapterListener
  implements AbsRecyclerViewAdapter.ItemClickListener
{
  public final InterestVideoListAct activity;
  
  public InterestVideoAdapterListener(InterestVideoListAct interestVideoListAct)
  {
    this.activity = interestVideoListAct;
  }
  
  @Override
  public void onItemClick(VideoDataInfo videoDataInfo, Bitmap bitmap, int position)
  {
    LiveVideoPlayerFragment.launchPlayer(this.activity, videoDataInfo, this.activity.adapterRegistry, bitmap, 52, -1, this.activity.startPage, (byte)19);
    // The player launch above runs first in every case; a search-source report with "6" follows
    // only in mode 1 when the video exists and has both a vid and a user id.
    if ((this.activity.mode == 1) && (videoDataInfo != null) && (!TextUtils.isEmpty(videoDataInfo.getVid())) && (!TextUtils.isEmpty(videoDataInfo.getUserId()))) {
      NotiShowConfig.reportSearchSource(2, "6", videoDataInfo.getVid(), videoDataInfo.getUserId());
    }
  }
}
