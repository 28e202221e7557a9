/*
 * Reacts to the soft keyboard showing or hiding only while encodedKeyword is null or empty,
 * posting each reaction on mainHandler with a 200 ms delay.
 */
package app.search.listener;

import android.text.TextUtils;

import app.live.ui.KeyboardVisibilityWatcher;

import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchKeyboardListener
  implements KeyboardVisibilityWatcher.KeyboardListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchKeyboardListener(ChatSearchFragment chatSearchFragment)
  {
    this.fragment = chatSearchFragment;
  }
  
  @Override
  public void onKeyboardHidden(int keyboardHeight)
  {
    if (TextUtils.isEmpty(this.fragment.encodedKeyword)) {
      this.fragment.mainHandler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          // When the keyboard hides, focus goes back to the search box if it still exists and
          // lacks focus; the null check covers searchContent being cleared before the task runs.
          if ((ChatSearchKeyboardListener.this.fragment.searchContent != null) && (!ChatSearchKeyboardListener.this.fragment.searchContent.hasFocus())) {
            ChatSearchKeyboardListener.this.fragment.searchContent.requestFocus();
          }
        }
      }, 200L);
    }
  }
  
  @Override
  public void onKeyboardShown(int keyboardHeight)
  {
    if (TextUtils.isEmpty(this.fragment.encodedKeyword)) {
      this.fragment.mainHandler.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          ChatSearchFragment localChatSearchFragment = ChatSearchKeyboardListener.this.fragment;
          // The empty-keyword test ran when this task was posted, so the box is cleared and the
          // no-result view hidden even if a keyword arrived during the 200 ms delay.
          localChatSearchFragment.searchContent.setText("");
          localChatSearchFragment.setNoResultVisible(false);
        }
      }, 200L);
    }
  }
}
