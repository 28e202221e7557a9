/*
 * Hides the search fragment's keyboard on any editor action and returns true, telling the TextView
 * the action is consumed so no default handling follows.
 */
package app.search.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import com.app.search.fragment.SearchFragment;

public class SearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  public final SearchFragment fragment;
  
  public SearchEditorActionListener(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
  
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    this.fragment.hideKeyboard();
    return true;
  }
}
