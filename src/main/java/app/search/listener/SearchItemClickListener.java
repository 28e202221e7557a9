/*
 * Accepts item clicks from an AdapterView without acting on them; the constructor stores no
 * reference to the SearchFragment it receives.
 */
package app.search.listener;

import android.view.View;
import android.widget.AdapterView;

import com.app.search.fragment.SearchFragment;

public class SearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  public SearchItemClickListener(SearchFragment searchFragment) {}
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
}
