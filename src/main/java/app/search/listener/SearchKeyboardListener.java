/*
 * Reacts to the soft keyboard showing or hiding only while the fragment's keyword is null or
 * empty, posting each reaction on its handler with a 200 ms delay.
 */
package app.search.listener;

import android.text.TextUtils;

import app.live.ui.KeyboardVisibilityWatcher;

import com.app.search.fragment.SearchFragment;

public class SearchKeyboardListener
  implements KeyboardVisibilityWatcher.KeyboardListener
{
  public final SearchFragment fragment;
  
  public SearchKeyboardListener(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
  
  @Override
  public void onKeyboardHidden(int keyboardHeight)
  {
    if (TextUtils.isEmpty(this.fragment.keyword)) {
      this.fragment.handler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          // When the keyboard hides, the input field gets focus back if it exists and lacks focus,
          // checked when the delayed task runs.
          if ((SearchKeyboardListener.this.fragment.etContent != null) && (!SearchKeyboardListener.this.fragment.etContent.hasFocus())) {
            SearchKeyboardListener.this.fragment.etContent.requestFocus();
          }
        }
      }, 200L);
    }
  }
  
  @Override
  public void onKeyboardShown(int keyboardHeight)
  {
    if (TextUtils.isEmpty(this.fragment.keyword)) {
      this.fragment.handler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          SearchFragment localSearchFragment = SearchKeyboardListener.this.fragment;
          localSearchFragment.etContent.setText("");
          // The keyword test ran at posting time, so this clearing still happens if a keyword
          // arrived during the delay; focus moves to searchRoot only in search mode.
          if (localSearchFragment.isFragmentInSearchMode) {
            localSearchFragment.searchRoot.requestFocus();
          }
          localSearchFragment.setNoResultVisible(false);
        }
      }, 200L);
    }
  }
}
