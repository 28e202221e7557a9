/*
 * Implements the choose-friends view's go-out callback interface for the search fragment, holding
 * the fragment given at construction.
 */
package app.search.listener;

import com.app.search.fragment.SearchFragment;
import com.app.user.recommend.view.view.SearchChooseFriendsView;

public class SearchChooseFriendsListener
  implements SearchChooseFriendsView.OnGoOutListener
{
  public final SearchFragment fragment;
  
  public SearchChooseFriendsListener(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
}
