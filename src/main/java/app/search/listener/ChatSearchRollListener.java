package app.search.listener;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.widget.list.scroll.OnRollListener;

import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchRollListener
  implements OnRollListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchRollListener(ChatSearchFragment paramChatSearchFragment)
  {
    this.fragment = paramChatSearchFragment;
  }
  
  @Override
  public void onRollEnd()
  {
    ReportEvent localReportEvent = new KewlReport("kewl_search_roll");
    String str = this.fragment.encodedKeyword;
    localReportEvent.putSanitizedString("keyword", str == null ? "" : str);
    localReportEvent.flush();
  }
  
  @Override
  public void onScrolled(int paramInt, int paramInt2, boolean paramBoolean)
  {
    Math.abs(paramInt);
  }
}
