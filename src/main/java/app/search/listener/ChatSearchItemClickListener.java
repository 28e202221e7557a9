/*
 * Hides the chat search fragment's keyboard whenever any item of the attached AdapterView is
 * clicked; the position, id and clicked view are ignored and nothing else happens.
 */
package app.search.listener;

import android.view.View;
import android.widget.AdapterView;

import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchItemClickListener
  implements AdapterView.OnItemClickListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchItemClickListener(ChatSearchFragment chatSearchFragment)
  {
    this.fragment = chatSearchFragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    this.fragment.hideKeyboard();
  }
}
