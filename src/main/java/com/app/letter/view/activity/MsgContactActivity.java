package com.app.letter.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.letter.listener.ContactIndexBarListener;
import app.letter.listener.ContactRefreshTask;
import app.letter.listener.MsgContactRefreshListener;
import app.letter.listener.MsgContactSearchFocusListener;
import app.letter.listener.MsgContactTouchListener;
import app.net.callback.ResultCallback;
import app.user.personal.repository.NetRequestManager;

import com.app.letter.view.adapter.MsgContactAdapter;
import com.app.letter.view.ui.IndexBar;
import com.app.live.activity.BaseActivity;
import com.app.user.account.AnchorFriend;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The contacts to write to: the user's friends in alphabetical order with letter headers and an
 * index bar, filtered by the search box; pulling down reloads them. Tapping one opens the chat.
 */
public class MsgContactActivity extends BaseActivity {

    public static final int PAGE_SIZE = 50;

    public MsgContactAdapter contactAdapter;
    public RecyclerView friendsList;
    public SwipeRefreshLayout refreshLayout;
    public IndexBar indexBar;
    public View titleBar;
    public View searchBackArea;
    public EditText searchEdit;
    public View searchCancelView;
    public View emptyView;
    public int page = 1;
    public final List<AnchorFriend> friends = new ArrayList<>();

    /** what 1 is a friends page: arg1 1 on success, arg2 the page, obj the friends. */
    public final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1 || isFinishing()) {
                return;
            }
            refreshLayout.setRefreshing(false);
            if (msg.arg1 != 1) {
                showToastRes(R.string.network_unstable);
                return;
            }
            if (msg.arg2 == 1) {
                friends.clear();
            }
            List<AnchorFriend> list = (List<AnchorFriend>) msg.obj;
            if (list != null) {
                friends.addAll(list);
            }
            // A full page means more may follow; they are fetched before the list is shown.
            if (list != null && list.size() == PAGE_SIZE) {
                page++;
                loadNextPage(MsgContactActivity.this);
            } else {
                showFriends();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_contact);
        titleBar = findViewById(R.id.title);
        findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchBackArea = findViewById(R.id.search_back_area);
        searchEdit = findViewById(R.id.friend_search_content);
        searchCancelView = findViewById(R.id.friend_search_cancel);
        emptyView = findViewById(R.id.layout_empty_contact);
        indexBar = findViewById(R.id.index_bar);
        refreshLayout = findViewById(R.id.contact_refresh);
        friendsList = findViewById(R.id.friends_recycler);

        friendsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        contactAdapter = new MsgContactAdapter(this);
        friendsList.setAdapter(contactAdapter);
        friendsList.setOnTouchListener(new MsgContactTouchListener(this));
        indexBar.setOnIndexChangedListener(new ContactIndexBarListener(this));
        refreshLayout.setOnRefreshListener(new MsgContactRefreshListener(this));
        searchEdit.setOnFocusChangeListener(new MsgContactSearchFocusListener(this));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filterFriends(s.toString());
            }
        });
        searchCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEdit.getText().clear();
                searchEdit.clearFocus();
                searchCancelView.setVisibility(View.GONE);
                indexBar.setVisibility(View.VISIBLE);
                hideSoftInput();
            }
        });

        refreshLayout.post(new ContactRefreshTask(this));
        page = 1;
        loadNextPage(this);
    }

    /** Asks for the friends page the activity is at. */
    public static void loadNextPage(final MsgContactActivity activity) {
        final int page = activity.page;
        NetRequestManager.getInstance().sendRequestForUser(new ResultCallback() {
            @Override
            public void onResult(int result, Object data) {
                Message m = activity.uiHandler.obtainMessage(1);
                m.arg1 = result;
                m.arg2 = page;
                m.obj = data;
                activity.uiHandler.sendMessage(m);
            }
        }, page, PAGE_SIZE, "");
    }

    public static void scrollToPosition(MsgContactActivity activity, int position) {
        ((LinearLayoutManager) activity.friendsList.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }

    public final void showFriends() {
        Collections.sort(friends, new Comparator<AnchorFriend>() {
            @Override
            public int compare(AnchorFriend a, AnchorFriend b) {
                return a.accountInfo.nickname.compareTo(b.accountInfo.nickname);
            }
        });
        filterFriends(searchEdit.getText().toString());
    }

    /** An empty query shows every friend under letter headers; otherwise the matching names. */
    public final void filterFriends(String query) {
        if (TextUtils.isEmpty(query)) {
            contactAdapter.setSearchKey("");
            contactAdapter.clear();
            contactAdapter.addLetterIndex();
            contactAdapter.addFriendsSorted(friends);
            contactAdapter.cleanupHeaders();
            indexBar.setLetterList(contactAdapter.getLetters());
            emptyView.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        List<AnchorFriend> found = new ArrayList<>();
        for (AnchorFriend friend : friends) {
            if (friend.accountInfo.nickname.toLowerCase().contains(query.toLowerCase())) {
                found.add(friend);
            }
        }
        contactAdapter.setSearchKey(query);
        contactAdapter.setFriends(found);
        emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
