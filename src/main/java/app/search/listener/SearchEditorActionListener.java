package app.search.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import com.app.search.fragment.SearchFragment;

public class SearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  public final SearchFragment fragment;
  
  public SearchEditorActionListener(SearchFragment paramSearchFragment)
  {
    this.fragment = paramSearchFragment;
  }
  
  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    this.fragment.hideKeyboard();
    return true;
  }
}
