package app.search.listener;

import com.app.search.adapter.SearchAdapter;
import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchAdapterListener
  implements SearchAdapter.OnStateChangeListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchAdapterListener(ChatSearchFragment paramChatSearchFragment)
  {
    this.fragment = paramChatSearchFragment;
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
