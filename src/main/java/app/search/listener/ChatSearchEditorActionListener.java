/*
 * Hides the chat search fragment's keyboard on any editor action, ignoring action id and key
 * event, and returns true so the TextView treats the action as consumed.
 */
package app.search.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchEditorActionListener(ChatSearchFragment chatSearchFragment)
  {
    this.fragment = chatSearchFragment;
  }
  
  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    this.fragment.hideKeyboard();
    return true;
  }
}
