package app.search.listener;

import android.view.View;
import android.widget.AdapterView;

import com.app.search.fragment.ChatSearchFragment;

/**
 * A tap on a result row only hides the keyboard; this listener does nothing else with the row.
 */
public class ChatSearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchItemClickListener(ChatSearchFragment paramChatSearchFragment)
  {
    this.fragment = paramChatSearchFragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.fragment.hideKeyboard();
  }
}
