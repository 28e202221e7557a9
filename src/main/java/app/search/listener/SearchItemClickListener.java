package app.search.listener;

import android.view.View;
import android.widget.AdapterView;

import com.app.search.fragment.SearchFragment;

public class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  /**
   * The fragment is not kept; row clicks are accepted and ignored.
   */
  public SearchItemClickListener(SearchFragment paramSearchFragment) {}
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {}
}
