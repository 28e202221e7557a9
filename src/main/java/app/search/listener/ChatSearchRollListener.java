/*
 * When a roll ends, sends a "kewl_search_roll" report carrying the fragment's encodedKeyword;
 * scroll updates produce no report.
 */
package app.search.listener;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.widget.list.scroll.OnRollListener;

import com.app.search.fragment.ChatSearchFragment;

public class ChatSearchRollListener
  implements OnRollListener
{
  public final ChatSearchFragment fragment;
  
  public ChatSearchRollListener(ChatSearchFragment chatSearchFragment)
  {
    this.fragment = chatSearchFragment;
  }
  
  @Override
  public void onRollEnd()
  {
    ReportEvent localReportEvent = new KewlReport("kewl_search_roll");
    String str = this.fragment.encodedKeyword;
    // A null keyword is sent as an empty string, so the report always carries a keyword field.
    localReportEvent.putSanitizedString("keyword", str == null ? "" : str);
    localReportEvent.flush();
  }
  
  @Override
  public void onScrolled(int dx, int dy, boolean byUser)
  {
    Math.abs(dx);
  }
}
