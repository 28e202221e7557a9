package app.search.image;

import android.graphics.Bitmap;
import android.view.View;

import app.share.LoadFailure;

import com.app.live.utils.ImageUtils;
import com.app.search.adapter.SearchCommonVideoListAdapter;

/**
 * Shows the verify icon only for a bitmap loaded for the expected key; a failure, mismatch or null
 * bitmap hides it (GONE).
 */
public class SearchCommonImageListener
  implements ImageUtils.BitmapLoadCallback
{
  public final String keyword;
  public final SearchCommonVideoListAdapter.SearchCommonViewHolder mViewHolder;
  
  public SearchCommonImageListener(SearchCommonVideoListAdapter searchCommonVideoListAdapter, String keyword, SearchCommonVideoListAdapter.SearchCommonViewHolder searchCommonViewHolder)
  {
    this.keyword = keyword;
    this.mViewHolder = searchCommonViewHolder;
  }
  
  @Override
  public void onBitmapFailed(String url, View view, LoadFailure loadFailure)
  {
    this.mViewHolder.verifyIcon.setVisibility(View.GONE);
  }
  
  @Override
  public void onBitmapLoaded(String url, View view, Bitmap bitmap)
  {
    // url must not be null here, or equals throws; a result for any other key hides the
    // icon.
    if ((bitmap != null) && (url.equals(this.keyword)))
    {
      this.mViewHolder.verifyIcon.setVisibility(View.VISIBLE);
      this.mViewHolder.verifyIcon.setImageBitmap(bitmap);
      return;
    }
    this.mViewHolder.verifyIcon.setVisibility(View.GONE);
  }
}
