package app.search.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchEditorActionListener
  implements TextView.OnEditorActionListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchEditorActionListener(ChatSearchFragment paramChatSearchFragment)
  {
    this.fragment = paramChatSearchFragment;
  }
  
  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    this.fragment.hideKeyboard();
    return true;
  }
}
