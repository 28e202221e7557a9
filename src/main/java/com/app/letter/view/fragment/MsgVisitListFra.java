/*
 * Shows a paged list of visit or share records, chosen by the PageType passed in the arguments.
 * Pulling down reloads page 1 and pulling up asks for the next page. loadPage sends a
 * StatMsgListRequest, and the callback hands the result to a Handler as message 201 carrying the
 * result code, the requested page and the list. The handler stops the progress and refresh
 * indicators, and on result code 1 with a non-null list it records the page and appends the list,
 * clearing it first for page 1. The loading flag keeps only one request in flight at a time.
 */
package com.app.letter.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.net.callback.ResultCallback;
import app.im.request.StatMsgListRequest;
import app.api.UserSession;

import com.app.common.http.HttpManager;
import com.app.letter.view.adapter.MsgVisitAdapter;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.util.List;

public class MsgVisitListFra extends BaseFra
    implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView>
{
  public static enum PageType
  {
     VISIT, SHARE
  }


  public PageType pageType;
  public ListView listView;
  public MsgVisitAdapter adapter;
  public PullToRefreshListView pullToRefreshList;
  /**
   * The last page that arrived with data. It is updated only in the handler, so failed requests
   * leave it unchanged.
   */
  public int page;
  public boolean loading;
  public View contentView;
  public View progressView;
  public Handler handler;

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshbase)
  {
    // Requests the page after the last one loaded. page advances when that page arrives.
    loadPage(page + 1);

  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshbase)
  {
    loadPage(1);

  }

  public final void loadPage(int i)
  {
    // Calls made while a request is in flight are dropped rather than queued.
    if(loading)
      return;
    loading = true;
    StatMsgListRequest request;
    int j;
    // VISIT sends type 1 and anything else sends type 2. A null pageType, from a missing
    // "page_type" argument, therefore requests share data.
    if(pageType == PageType.VISIT)
    {
      j = 1;
    } else
    {
      j = 2;
    }

    // Captured so the response carries the page it answers, even if another page is requested
    // later.
    final int requestedPage = i;
    request = new StatMsgListRequest(j, i, new ResultCallback() {

        @Override
        public void onResult(int i, Object obj)
        {
            // Cleared in the callback before the message is handled, so a new request may start
            // before this result is shown.
            MsgVisitListFra.this.loading = false;
            Message message = handler.obtainMessage(201);
            message.arg1 = i;
            message.arg2 = requestedPage;
            message.obj = obj;
            handler.sendMessage(message);
        }

    });
    HttpManager.getInstance().send(request);
  }

  @Override
public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // getArguments() must be non-null, so the fragment must be created with an arguments Bundle.
    pageType = (PageType) getArguments().getSerializable("page_type");
  }

  @Nullable
  @Override
public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
  {
    // contentView is kept for the fragment's life, so inflation and the first load of page 1
    // happen once, and later calls return the same view.
    if(contentView == null)
    {
      contentView = layoutinflater.inflate(R.layout.fra_msg_visit, viewgroup, false);
      pullToRefreshList = (PullToRefreshListView)contentView.findViewById(R.id.plv_visit_list);
      pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
      pullToRefreshList.setOnRefreshListener(this);
      progressView = contentView.findViewById(R.id.progress_wait);
      listView = pullToRefreshList.getRefreshableView();
      adapter = new MsgVisitAdapter(activity);
      adapter.setPageType(pageType);
      listView.setAdapter(adapter);
      progressView.setVisibility(View.VISIBLE);
      page = 1;
      UserSession.AccountManagerHolder.getInstance();
      loadPage(page);
    }
    return contentView;
  }
  public MsgVisitListFra()
  {
    super();
   loading = false;
       // new Handler() with no looper binds to the thread that constructs the fragment, which is
       // where handleMessage runs.
       handler = new Handler()
{

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            break;

        case 201:
            progressView.setVisibility(View.GONE);
            pullToRefreshList.onRefreshComplete();
            // Any result code other than 1 only stops the indicators and keeps the current list
            // and page.
            if(message.arg1 == 1)
            {
                List list = (List)message.obj;
                if(list != null)
                {
                    // For example, pulling up while page is 3 requests 4, and page becomes 4 only
                    // when that page's list arrives.
                    page = message.arg2;
                    if(page == 1)
                        adapter.accounts.clear();
                    adapter.addAccounts(list);
                    adapter.notifyDataSetChanged();
                }
            }
            break;
        }

    }
};
  }

  

  }
