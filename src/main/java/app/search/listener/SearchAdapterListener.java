/*
 * Hides the search fragment's keyboard when the adapter reports a state change of true; a false
 * state leaves everything as it is.
 */
package app.search.listener;

import com.app.search.adapter.SearchAdapter;
import com.app.search.fragment.SearchFragment;

public class SearchAdapterListener
  implements SearchAdapter.OnStateChangeListener
{
  public final SearchFragment fragment;
  
  public SearchAdapterListener(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
  
  @Override
  public void onStateChanged(boolean state)
  {
    if (state) {
      this.fragment.hideKeyboard();
    }
  }
}
