package app.search.listener;

import com.app.search.adapter.SearchAdapter;
import com.app.search.fragment.SearchFragment;

public class SearchAdapterListener
  implements SearchAdapter.OnStateChangeListener
{
  public final SearchFragment fragment;
  
  public SearchAdapterListener(SearchFragment paramSearchFragment)
  {
    this.fragment = paramSearchFragment;
  }
  
  @Override
  public void onStateChanged(boolean paramBoolean)
  {
    // Only a true state hides the keyboard; false is ignored.
    if (paramBoolean) {
      this.fragment.hideKeyboard();
    }
  }
}
