/*
 * Maps gestures on the search layout to fragment actions: lifting a finger or moving vertically
 * hides the keyboard, and one horizontal swipe direction closes the search activity.
 */
package app.search.listener;

import app.config.LocaleInfo;

import com.app.search.fragment.SearchFragment;
import com.app.view.SearchLinearLayout;

public class SearchLayoutListener
  implements SearchLinearLayout.OnScrollSearchListener
{
  public final SearchFragment fragment;
  
  public SearchLayoutListener(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
  
  @Override
  public void onActionDown() {}
  
  @Override
  public void onActionUp()
  {
    this.fragment.hideKeyboard();
  }
  
  @Override
  public void onSwipeLeft()
  {
    // Left swipes close only in left-to-right layouts and right swipes only in right-to-left ones.
    if (!LocaleInfo.isRtlLayout()) {
      SearchFragment.finishSearchActivity(this.fragment);
    }
  }
  
  @Override
  public void onSwipeRight()
  {
    if (LocaleInfo.isRtlLayout()) {
      SearchFragment.finishSearchActivity(this.fragment);
    }
  }
  
  @Override
  public void onVerticalMove()
  {
    this.fragment.hideKeyboard();
  }
}
