/*
 * Shows the user's friends in a pull-to-refresh list with a search box, loading page by page.
 * loadFriends allows one request at a time through loading and hands the result code, current
 * pageNumber and list to handler. handler clears on page 1, appends rows, updates the empty or
 * error text and copies the adapter's rows into filteredFriends. refreshFriends and refreshIfIdle
 * restart at page 1, loadMore requests the current page, and the search box is wired to
 * MyFriendSearchWatcher.
 */
package com.app.user.personal.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.user.personal.repository.NetRequestManager;
import app.user.personal.listener.MyFriendRefreshListener;
import app.user.personal.listener.MyFriendSearchWatcher;
import app.net.callback.ResultCallback;

import com.app.live.activity.BaseActivity;
import com.app.user.account.AnchorFriend;
import com.app.user.personal.adapter.MyFriendAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class MyFriendActivity extends BaseActivity {

    public EditText searchInput;
    public TextView emptyText;
    public PullToRefreshListView listView;
    public ProgressBar progressBar;

    public MyFriendAdapter adapter;
    /**
     * Starts at 0, but onCreate calls refreshFriends, which sets it to 1 before the first request.
     */
    public int pageNumber = 0;

    public List<AnchorFriend> friends = new ArrayList<>();
    /**
     * Holds a copy of the adapter's rows, replaced after each successful load.
     */
    public List<AnchorFriend> filteredFriends = new ArrayList<>();

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (msg.what == 85) {
                progressBar.setVisibility(View.GONE);
                listView.onRefreshComplete();
                // Code 1 fills the list. Any other code leaves the rows unchanged and shows the
                // network error text in the empty-text view.
                if (msg.arg1 == 1) {
                    emptyText.setVisibility(View.GONE);
                    List<AnchorFriend> lstFriends = (List<AnchorFriend>) msg.obj;
                    if (lstFriends == null)
                        return;

                    //1.更新页号
                    if (!lstFriends.isEmpty()) {
                        pageNumber += 1;
                    }
                    //2.刷新最新数据
                    if (msg.arg2 == 1) {
                        // Page 1 marks a refresh, so previous rows are dropped before appending.
                        adapter.friends.clear();
                    }
                    //3.刷新提示
                    boolean isEmpty = lstFriends.size() + adapter.getCount() == 0;
                    if (isEmpty) {
                        emptyText.setText(R.string.not_mutual_friend);
                        emptyText.setVisibility(View.VISIBLE);
                    } else {
                        emptyText.setVisibility(View.GONE);
                    }
                    adapter.addFriends(lstFriends);
                    // Cleared and then refilled from the adapter, so after each successful load it
                    // equals the adapter's full list, including the rows just added.
                    filteredFriends.clear();
                    filteredFriends.addAll(adapter.friends);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.notwork_error);
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the base class's transition finish rather than a plain finish.
                finishWithTransition();
            }
        });
        emptyText = (TextView) findViewById(R.id.friend_no_result);
        //搜索
        searchInput = (EditText) findViewById(R.id.friend_search_content);
        listView = (PullToRefreshListView) findViewById(R.id.friend_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new MyFriendRefreshListener(this));
        adapter = new MyFriendAdapter(this);
        listView.setAdapter(adapter);
        progressBar = (ProgressBar) findViewById(R.id.friend_progress_wait);

        searchInput.addTextChangedListener(new MyFriendSearchWatcher(this));
        progressBar.setVisibility(View.VISIBLE);
        refreshFriends();
    }


    public boolean loading;

    public final void loadFriends() {
        // Only one request may be in flight; calls made while loading is true return at once and
        // are dropped.
        if (loading) {
            return;
        }
        loading = true;
        NetRequestManager.getInstance().sendRequestForUser(new ResultCallback() {
            @Override
            public void onResult(final int code, Object obj) {
                loading = false;
                final Message msg = handler.obtainMessage();
                msg.what = 85;
                msg.arg1 = code;
                // pageNumber is read when the result arrives; handler treats 1 as a refresh.
                msg.arg2 = pageNumber;
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        }, pageNumber, 20,"");
    }

    public final void refreshFriends() {
        if (loading) {
            return;
        }
        pageNumber = 1;
        loadFriends();
    }

    public NamedRunnable task;
    public String keyword;

    /**
     * A Runnable that carries the name given at construction; subclasses supply run.
     */
    public static abstract class NamedRunnable implements Runnable {
        public String name;

        public NamedRunnable(String key) {
            name = key;
        }
    }

    public static void refreshIfIdle(MyFriendActivity context) {
        if(!context.loading){
            context.pageNumber = 1;
            context.loadFriends();
        }
    }

    public static void loadMore(MyFriendActivity context) {
        // Requests the current pageNumber without resetting it. It only advances after a non-empty
        // page, so an empty last page is requested again.
        context.loadFriends();
    }
}
