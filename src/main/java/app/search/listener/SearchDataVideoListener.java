/*
 * Turns each video-info callback into a video exposure report on the search data fragment,
 * narrowing position to a short, so values above 32767 wrap, and passing byte 2.
 */
package app.search.listener;

import app.search.callback.VideoInfoListener;

import com.app.live.activity.VideoDataInfo;
import com.app.search.fragment.SearchDataFragment;

public class SearchDataVideoListener
  implements VideoInfoListener
{
  public final SearchDataFragment fragment;
  
  public SearchDataVideoListener(SearchDataFragment searchDataFragment)
  {
    this.fragment = searchDataFragment;
  }
  
  @Override
  public void onVideoInfo(VideoDataInfo videoDataInfo, int position)
  {
    SearchDataFragment.reportVideoExposure(this.fragment, videoDataInfo, (short)position, (byte)2);
  }
}
