/*
 * Shows the user's footprints in a pull-to-refresh list that loads page by page. loadFootprints
 * sends one request at a time, guarded by loading. Its callback posts the result code, the current
 * page number and the data to handler, which updates the list on the thread that created the
 * activity. refreshFootprints and refreshIfIdle restart from page 1, while loadMore asks for the
 * current pageNumber, which handler advances after each non-empty page.
 */
package com.app.user.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import app.user.personal.repository.NetRequestManager;
import app.user.personal.listener.MyFootprintsRefreshListener;
import app.user.personal.listener.MyFootprintsTitleListener;
import app.net.callback.ResultCallback;

import com.app.live.activity.BaseActivity;
import com.app.user.login.view.ui.ActCustomTitleLayout;
import com.app.user.personal.adapter.MyFootprintsAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.util.List;

public class MyFootprintsActivity extends BaseActivity {

    /**
     * The next page to request. It starts at 1 and is reset to 1 by each refresh.
     */
    public int pageNumber = 1;

    public ActCustomTitleLayout titleLayout;
    public PullToRefreshListView listView;
    public ProgressBar progressBar;
    public View emptyView;

    public MyFootprintsAdapter adapter;

    /**
     * Created with the activity, so it runs on that thread's looper, and list updates from network
     * callbacks are applied there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            // Drops results that arrive after the page starts closing, so views are not touched on
            // a closed activity.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (msg.what == 546) {
                progressBar.setVisibility(View.GONE);
                listView.onRefreshComplete();
                // arg1 holds the result code. Only 1 updates the list; any other code just hides
                // the spinner and ends the refresh indicator.
                if (msg.arg1 == 1) {
                    List lstFriends = (List) msg.obj;
                    if (lstFriends == null)
                        return;

                    //1.更新页号
                    if (!lstFriends.isEmpty()) {
                        pageNumber += 1;
                    }
                    //2.刷新最新数据
                    if (msg.arg2 == 1) {
                        adapter.footprints.clear();
                    }
                    //3.刷新提示
                    boolean isEmpty = lstFriends.size() + adapter.getCount() == 0;
                    if (isEmpty) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                    adapter.addFootprints(lstFriends);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_footprints);
        titleLayout = (ActCustomTitleLayout) findViewById(com.ralviria.recordlib.R.id.layout_title);
        titleLayout.addBack().addTitleText().setTitleText(getString(R.string.personal_item_my_footprints));
        titleLayout.setOnComponentClicked(new MyFootprintsTitleListener(this));

        listView = (PullToRefreshListView) findViewById(R.id.footprints_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MyFootprintsRefreshListener(this));
        progressBar = (ProgressBar) findViewById(R.id.footprints_progress_wait);
        emptyView = findViewById(R.id.layout_no_footprints);
        adapter = new MyFootprintsAdapter(this);
        listView.setAdapter(adapter);
        progressBar.setVisibility(View.VISIBLE);
        refreshFootprints();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.footprints.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public boolean loading;

    /**
     * Only one request may be in flight. While loading is true, further calls return at once and
     * are dropped, not queued.
     */
    public final void loadFootprints() {
        if (loading) {
            return;
        }
        loading = true;
        NetRequestManager.getInstance().sendRequest(new ResultCallback() {
            @Override
            public void onResult(final int code, Object obj) {
                loading = false;
                final Message msg = handler.obtainMessage();
                msg.what = 546;
                msg.arg1 = code;
                // pageNumber is read when the result arrives, not when the request was sent;
                // handler compares it with 1 to decide whether to clear.
                msg.arg2 = pageNumber;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        }, pageNumber, 30);
    }

    public final void refreshFootprints() {
        if (loading) {
            return;
        }
        pageNumber = 1;
        loadFootprints();
    }

    public static void refreshIfIdle(MyFootprintsActivity context) {
        if(!context.loading){
            context.pageNumber = 1;
            context.loadFootprints();
        }
    }

    /**
     * Does not reset pageNumber. If the last page came back empty, pageNumber was not advanced, so
     * the same page is requested again.
     */
    public static void loadMore(MyFootprintsActivity context) {
        context.loadFootprints();
    }

}
