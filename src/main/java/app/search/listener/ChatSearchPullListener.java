package app.search.listener;

import android.view.View;
import android.widget.ListView;

import com.app.search.fragment.ChatSearchFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Handles both pull directions; a pull up asks for more results only while hasMore is set.
 */
public class ChatSearchPullListener
  implements PullToRefreshBase.OnRefreshListener2<ListView>
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchPullListener(ChatSearchFragment paramChatSearchFragment)
  {
    this.fragment = paramChatSearchFragment;
  }
  
  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase)
  {
    if (this.fragment.hasMore)
    {
      this.fragment.loadingView.setVisibility(View.GONE);
      this.fragment.setNoResultVisible(false);
      this.fragment.searchMode = 2;
      this.fragment.requestSearch(this.fragment.encodedKeyword);
      return;
    }
    // With nothing more to load, resultList.onRefreshComplete() still runs, but only after a 200 ms delay.
    this.fragment.mainHandler.postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        ChatSearchPullListener.this.fragment.resultList.onRefreshComplete();
      }
    }, 200L);
  }
  
  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> paramPullToRefreshBase)
  {
    // A pull down makes the same 200 ms delayed call through the handler returned by getMainHandler.
    ChatSearchFragment.getMainHandler(this.fragment).postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        ChatSearchPullListener.this.fragment.resultList.onRefreshComplete();
      }
    }, 200L);
  }
}
