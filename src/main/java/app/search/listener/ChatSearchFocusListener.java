/*
 * Copies the search box's focus state into the fragment's hasLoaded flag and shows the result list
 * only while the search box holds text, hiding it when empty.
 */
package app.search.listener;

import android.text.TextUtils;
import android.view.View;

import app.log2.CommonStrings;

import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchFocusListener
  implements View.OnFocusChangeListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchFocusListener(ChatSearchFragment chatSearchFragment)
  {
    this.fragment = chatSearchFragment;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    CommonStrings.newBuilderBool("hasFocus = ", hasFocus, "");
    this.fragment.hasLoaded = hasFocus;
    if (hasFocus)
    {
      // Both branches apply the same rule: text "a" shows the list and empty text hides it,
      // whether focus was gained or lost.
      if (TextUtils.isEmpty(this.fragment.searchContent.getText().toString())) {
        this.fragment.resultList.setVisibility(View.GONE);
      } else {
        this.fragment.resultList.setVisibility(View.VISIBLE);
      }
      return;
    }
    if (this.fragment.searchContent.getText().length() != 0)
    {
      this.fragment.resultList.setVisibility(View.VISIBLE);
      return;
    }
    this.fragment.resultList.setVisibility(View.GONE);
  }
}
