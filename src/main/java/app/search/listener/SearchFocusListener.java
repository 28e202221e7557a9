/*
 * Switches the search screen between its browse and search layouts as the input field gains or
 * loses focus, storing the focus state in isFragmentInSearchMode.
 */
package app.search.listener;

import android.text.TextUtils;
import android.view.View;

import app.log2.CommonStrings;

import com.app.search.fragment.SearchFragment;

public class SearchFocusListener
  implements View.OnFocusChangeListener
{
  public final SearchFragment fragment;
  
  public SearchFocusListener(SearchFragment paramSearchFragment)
  {
    this.fragment = paramSearchFragment;
  }
  
  @Override
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    CommonStrings.newBuilderBool("hasFocus = ", paramBoolean, "");
    this.fragment.isFragmentInSearchMode = paramBoolean;
    // On focus, the data fragment is hidden, cancel is shown and back is hidden; an empty field
    // then passes 0 for friends and hides the results, while typed text passes 8 and shows them.
    if (paramBoolean)
    {
      SearchFragment.hideDataFragment(this.fragment);
      this.fragment.tvCancel.setVisibility(View.VISIBLE);
      this.fragment.setBackVisible(false);
      if (TextUtils.isEmpty(this.fragment.etContent.getText().toString()))
      {
        this.fragment.setFriendsVisible(0);
        this.fragment.mBodyPullToRefreshLayout.setVisibility(View.GONE);
        return;
      }
      this.fragment.setFriendsVisible(8);
      this.fragment.mBodyPullToRefreshLayout.setVisibility(View.VISIBLE);
      return;
    }
    // On losing focus, friends always get 8; typed text keeps the results and cancel, while an
    // empty field restores the data fragment, hides cancel and shows back.
    this.fragment.setFriendsVisible(8);
    if (this.fragment.etContent.getText().length() != 0)
    {
      SearchFragment.hideDataFragment(this.fragment);
      this.fragment.mBodyPullToRefreshLayout.setVisibility(View.VISIBLE);
      this.fragment.tvCancel.setVisibility(View.VISIBLE);
      this.fragment.setBackVisible(false);
      return;
    }
    this.fragment.mBodyPullToRefreshLayout.setVisibility(View.GONE);
    this.fragment.showDataFragment();
    this.fragment.tvCancel.setVisibility(View.GONE);
    this.fragment.setBackVisible(true);
  }
}
