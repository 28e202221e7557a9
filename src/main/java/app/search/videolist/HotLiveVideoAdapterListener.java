/*
 * Opens the live player for a clicked video in the hot live list, passing the activity's adapter
 * registry, the cover bitmap and the start page with fixed values 51, -1 and byte 24.
 */
package app.search.videolist;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.notification.NotiShowConfig;
import com.app.search.activity.HotLiveVideoListAct;

public class HotLiveVideoAdapterListener
  implements AbsRecyclerViewAdapter.ItemClickListener
{
  public final HotLiveVideoListAct activity;
  
  public HotLiveVideoAdapterListener(HotLiveVideoListAct hotLiveVideoListAct)
  {
    this.activity = hotLiveVideoListAct;
  }
  
  @Override
  public void onItemClick(VideoDataInfo videoDataInfo, Bitmap bitmap, int position)
  {
    LiveVideoPlayerFragment.launchPlayer(this.activity, videoDataInfo, this.activity.adapterRegistry, bitmap, 51, -1, this.activity.startPage, (byte)24);
    // The player launch above runs first in every case; a search-source report follows only in
    // mode 1 when the video exists and has both a vid and a user id.
    if ((this.activity.mode == 1) && (videoDataInfo != null) && (!TextUtils.isEmpty(videoDataInfo.getVid())) && (!TextUtils.isEmpty(videoDataInfo.getUserId()))) {
      NotiShowConfig.reportSearchSource(2, "5", videoDataInfo.getVid(), videoDataInfo.getUserId());
    }
  }
}
