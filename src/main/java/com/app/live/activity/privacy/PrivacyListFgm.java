/*
 * Loads one privacy list, chosen by the "type_from" argument, through a FollowPresenter and shows
 * it in a RecyclerView with pull-to-refresh. The presenter reports back through the KeyedListView
 * methods: onItemChanged replaces the list, onKeyedItem appends a page, and onKeyedUpdate updates
 * one user and posts a UserRow so the sibling list in PrivacyListAct follows. The first page is
 * requested in onViewCreated, and the refresh, scroll, click and decoration helpers are each built
 * with this fragment.
 */
package com.app.live.activity.privacy;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.context.AppState;
import app.util.ToastUtils;
import app.privacy.list.PrivacyListItemClickListener;
import app.privacy.list.PrivacyListItemDecoration;
import app.privacy.list.PrivacyListRefreshListener;
import app.privacy.list.PrivacyListScrollListener;
import app.privacy.list.UserRow;
import app.privacy.list.model.UserInfo2;
import app.privacy.list.model.UserListResponse;
import app.live.follow.task.FollowPresenter;
import app.live.follow.view.KeyedListView;

import com.app.user.fra.BaseFra;
import com.joyinme.cheezlive.R;

import de.greenrobot.event.EventBus;

public class PrivacyListFgm extends BaseFra implements KeyedListView {
    public String type;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public PrivacyListAdapter adapter;
    public LinearLayout blankLayout;
    public boolean loading = false;
    public FollowPresenter presenter;
    /**
     * Set false when a page arrives with no users; refreshList sets it back to true before
     * checking.
     */
    public boolean hasMore = true;  //标识没有更多，false
    public int page = 1;
    /**
     * Inflated once, so the views, adapter and listeners are set up only on the first
     * onCreateView.
     */
    public View rootView35;

    public static PrivacyListFgm newInstance(String type) {
        PrivacyListFgm privacyListFgm = new PrivacyListFgm();
        Bundle bundle = new Bundle();
        bundle.putString("type_from", type);
        privacyListFgm.setArguments(bundle);
        return privacyListFgm;
    }

    /**
     * The result replaces the whole list.
     */
    @Override
    public void onItemChanged(int position, Object obj) {
        refreshList((UserListResponse) obj);
    }

    /**
     * The key is the list type and becomes the key of the posted UserRow.
     */
    @Override
    public void onKeyedUpdate(String key, Object o) {
        updateItemAndPost(key, ((UserInfo2) o));
    }

    @Override
    public void onLoadEnd() {
        this.loading = false;
        if (adapter != null) {
            this.presenter.setRefreshing(this.adapter.getItemCount() <= 0);
        }
    }

    /**
     * Stops the pull-to-refresh spinner when a load starts; reset() shows it again.
     */
    @Override
    public void onLoadStart() {
        if (swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void reset() {
        if (this.swipeRefresh != null) {
            this.swipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void onClear() {
        loading = false;
        ToastUtils.showToastRes(AppState.application, R.string.match_dlg_result_fail,
                Toast.LENGTH_LONG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so it is ready for the first fetch in onViewCreated.
        this.presenter = new FollowPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (null == rootView35) {
            rootView35 = inflater.inflate(R.layout.frm_privacy_list, container, false);
            recyclerView = (RecyclerView) rootView35.findViewById(R.id.privacy_list);
            blankLayout = (LinearLayout) rootView35.findViewById(R.id.blank_layout);
            ProgressBar loadingView = (ProgressBar) rootView35.findViewById(com.facebook.R.id.progress_bar);
            swipeRefresh = (SwipeRefreshLayout) rootView35.findViewById(R.id.list_refresh);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
            recyclerView.addItemDecoration(new PrivacyListItemDecoration(this));
            swipeRefresh.setEnabled(true);
            swipeRefresh.setOnRefreshListener(new PrivacyListRefreshListener(this));
            adapter = new PrivacyListAdapter(type, this.getActivity());
            recyclerView.setAdapter(adapter);
            adapter.setListener(new PrivacyListItemClickListener(this));
            recyclerView.addOnScrollListener(new PrivacyListScrollListener(this));
        }
        return rootView35;
    }

    /**
     * Drops every pending callback and message on the presenter's handler and clears the
     * reference, so no queued result reaches the fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            Handler handler = presenter.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                presenter.handler = null;
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type_from");
        }
        // An empty or missing type loads nothing. Otherwise page 1 is requested, and loading stays
        // true until a replace, append, end or failure callback clears it.
        if (!TextUtils.isEmpty(type)) {
            loading = true;
            presenter.fetchPage(1, type);
        }
    }

    @Override
    public void onKeyedItem(String key, Object obj) {
        appendList((UserListResponse) obj);
    }

    /**
     * Shows the blank layout when show is true and hides it otherwise; the spinner is handled by
     * onLoadStart and reset.
     */
    @Override
    public void setRefreshing(boolean show) {
        if (blankLayout != null) {
            blankLayout.setVisibility(show ? View.VISIBLE: View.GONE);
        }
    }

    /**
     * Replaces every row with the new page and resets paging to more-available; an empty page
     * instead marks the end and asks the presenter for the blank layout. A null response still
     * clears loading and asks to hide the blank layout, but leaves the rows as they were.
     */
    public void refreshList(UserListResponse userListResponse) {
        loading = false;
        presenter.setRefreshing(false);
        if (adapter != null && userListResponse != null) {
            adapter.clearItems();
            adapter.addItems(userListResponse.users);
            hasMore = true;
            adapter.setNoMore(false);
            if (userListResponse.users.size() == 0) {
                hasMore = false;
                adapter.setNoMore(true);
                presenter.setRefreshing(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a page after the existing rows. Unlike refreshList, an empty page marks the end of the
     * list but keeps the rows and does not ask for the blank layout.
     */
    public void appendList(UserListResponse userListResponse) {
        loading = false;
        presenter.setRefreshing(false);
        if (adapter != null  && userListResponse != null) {
            adapter.addItems(userListResponse.users);
            if (userListResponse.users.size() == 0) {
                adapter.setNoMore(true);
                hasMore = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies a change that came from the other list without posting again, which keeps the two
     * lists from echoing events back and forth.
     */
    public void updateItem(UserInfo2 item) {
        if (adapter == null || item == null) {
            return;
        }
        adapter.updateUser(item);
    }

    /**
     * The list updates itself first, then type becomes the UserRow key that PrivacyListAct uses to
     * choose the other list.
     */
    public void updateItemAndPost(String type, UserInfo2 item) {
        if (adapter == null || item == null) {
            return;
        }
        adapter.updateUser(item);

        // 发布消息
        EventBus.getDefault().post(new UserRow(type, item));
    }


}
