package app.search.videolist;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.app.live.activity.LiveVideoPlayerFragment;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.adapter.AbsRecyclerViewAdapter;
import com.app.notification.NotiShowConfig;
import com.app.search.activity.InterestVideoListAct;

/**
 * Opens the player for a tapped interest video and, only in mode 1, also reports the search source
 * for it.
 */
public class InterestVideoAdapterListener
  implements AbsRecyclerViewAdapter.ItemClickListener
{
  public final InterestVideoListAct activity;
  
  public InterestVideoAdapterListener(InterestVideoListAct paramInterestVideoListAct)
  {
    this.activity = paramInterestVideoListAct;
  }
  
  @Override
  public void onItemClick(VideoDataInfo paramVideoDataInfo, Bitmap paramBitmap, int paramInt)
  {
    LiveVideoPlayerFragment.launchPlayer(this.activity, paramVideoDataInfo, this.activity.adapterRegistry, paramBitmap, 52, -1, this.activity.startPage, (byte)19);
    // The report needs the video, its vid and its user id all present; the player launch above
    // runs regardless.
    if ((this.activity.mode == 1) && (paramVideoDataInfo != null) && (!TextUtils.isEmpty(paramVideoDataInfo.getVid())) && (!TextUtils.isEmpty(paramVideoDataInfo.getUserId()))) {
      NotiShowConfig.reportSearchSource(2, "6", paramVideoDataInfo.getVid(), paramVideoDataInfo.getUserId());
    }
  }
}
