/*
 * Bridges the search adapter's state-change callback to the chat search fragment, hiding the
 * keyboard when the reported state is true; a false state changes nothing.
 */
package app.search.listener;

import com.app.search.adapter.SearchAdapter;
import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchAdapterListener
  implements SearchAdapter.OnStateChangeListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchAdapterListener(ChatSearchFragment chatSearchFragment)
  {
    this.fragment = chatSearchFragment;
  }
  
  @Override
  public void onStateChanged(boolean state)
  {
    if (state) {
      this.fragment.hideKeyboard();
    }
  }
}
