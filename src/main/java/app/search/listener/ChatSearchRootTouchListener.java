/*
 * Hides the chat search fragment's keyboard on each touch of the root view and returns false,
 * leaving the event unconsumed for other handlers.
 */
package app.search.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchRootTouchListener
  implements View.OnTouchListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchRootTouchListener(ChatSearchFragment chatSearchFragment)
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
