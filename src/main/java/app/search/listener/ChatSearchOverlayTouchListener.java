package app.search.listener;

import android.view.MotionEvent;
import android.view.View;

import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchOverlayTouchListener
  implements View.OnTouchListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchOverlayTouchListener(ChatSearchFragment paramChatSearchFragment)
  {
    this.fragment = paramChatSearchFragment;
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // Returning false lets the touch continue to the view after the keyboard is hidden.
    this.fragment.hideKeyboard();
    return false;
  }
}
