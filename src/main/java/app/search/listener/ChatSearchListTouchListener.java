/*
 * Hides the chat search fragment's keyboard on every touch of the result list and returns false,
 * so the list still receives the event for its own handling.
 */
package app.search.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchListTouchListener
  implements View.OnTouchListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchListTouchListener(ChatSearchFragment chatSearchFragment)
  {
    this.fragment = chatSearchFragment;
  }
  
  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    this.fragment.hideKeyboard();
    return false;
  }
}
