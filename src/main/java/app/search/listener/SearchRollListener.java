/*
 * When a roll ends, sends a "kewl_search_roll" report carrying the fragment's keyword; scroll
 * updates produce no report.
 */
package app.search.listener;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.widget.list.scroll.OnRollListener;

import com.app.search.fragment.SearchFragment;

public class SearchRollListener
  implements OnRollListener
{
  public final SearchFragment fragment;
  
  public SearchRollListener(SearchFragment searchFragment)
  {
    this.fragment = searchFragment;
  }
  
  @Override
  public void onRollEnd()
  {
    ReportEvent localReportEvent = new KewlReport("kewl_search_roll");
    String str = this.fragment.keyword;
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
