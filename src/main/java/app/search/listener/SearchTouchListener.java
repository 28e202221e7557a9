/*
 * Returns false for every touch without acting, so events pass on to the view's own handling; no
 * fragment is stored.
 */
package app.search.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.search.fragment.SearchFragment;

public class SearchTouchListener
  implements View.OnTouchListener
{
  public SearchTouchListener(SearchFragment searchFragment) {}
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    return false;
  }
}
