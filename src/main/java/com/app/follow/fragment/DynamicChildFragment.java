/*
 * Shows one paged feed in a RecyclerView with pull-to-refresh and an empty-state view, loading
 * pages through DynamicListRequest. onCreateView reads the arguments, wires the views and the
 * listener objects, and starts the first load with an empty cursor. Each response updates the
 * shared state (loading, firstLoad, offset, nextCursor, dynamicList) inside the request callback,
 * then posts the view changes to the main thread. A PlaceholderInfo event resets that state and
 * reloads from the first page. Visibility changes time how long the page was shown and report it
 * to MomentsStats.
 */
package com.app.follow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.UserSession;
import app.live.uplive.PlaceholderInfo;
import app.net.callback.ResultCallback;
import app.follow.fragment.callbacks.DynamicChildActionListener;
import app.follow.fragment.callbacks.DynamicChildImageListener;
import app.follow.fragment.callbacks.DynamicChildLoadMoreListener;
import app.follow.fragment.callbacks.DynamicChildRefreshListener;
import app.follow.fragment.callbacks.DynamicLiveDataObserver;
import app.follow.ui.MomentsStats;
import app.follow.api.DynamicListRequest;

import com.app.common.http.HttpManager;
import com.app.follow.adapter.DynamicAdapter;
import com.app.follow.bean.DynamicBean;
import com.app.follow.bean.UserInfo;
import com.app.follow.impl.livedata.DynamicViewModel;
import com.app.homepage.R;
import com.app.kewlplayer.KewlPlayerVideoHolder;
import com.app.user.fra.BaseFra;
import com.app.view.EmptyLayout;

import java.util.LinkedList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class DynamicChildFragment extends BaseFra {
    public String feedUrl;
    public String userUid;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayoutManager layoutManager;
    public DynamicAdapter adapter;
    public EmptyLayout emptyLayout;
    /**
     * True from the moment loadData sends a request until its callback runs, whatever the result
     * code.
     */
    public boolean loading;
    /**
     * While true, the next response clears offset, nextCursor and the adapter's items before
     * anything else is applied; the PlaceholderInfo handler sets it back to true.
     */
    public boolean firstLoad = true;
    public int offset = 0;
    public String nextCursor;
    /**
     * Taken from the FROM_MYDYNAMIC_ACT argument: FragmentCache passes 1 for the hot tab and 2 for
     * the follow tab, and 6 turns off pull-to-refresh and makes the reload event switch userUid to
     * the current account.
     */
    public int sourceType = -1;
    public KewlPlayerVideoHolder videoHolder;
    public long resumeTime;
    public DynamicViewModel viewModel;
    /**
     * Holds every item loaded so far across pages; the adapter is always given this whole list,
     * not just the latest page.
     */
    public LinkedList<DynamicBean> dynamicList = new LinkedList();
    public int pendingPosition = -1;
    public boolean hasPendingRefresh = false;
    public String lastUid = "";

    /**
     * onCreateView reads these three keys from getArguments without a null check, so a fragment
     * must have arguments before its view is created.
     */
    public static DynamicChildFragment newInstance(String feedUrl, String userUid, int fromMydynamic) {
        DynamicChildFragment fragment = new DynamicChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("FEED_URL", feedUrl);
        bundle.putString("USER_UID", userUid);
        bundle.putInt("FROM_MYDYNAMIC_ACT", fromMydynamic);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.viewModel == null) {
            this.viewModel = (new ViewModelProvider(this)).get(DynamicViewModel.class);
        }

        // Registered here and unregistered in onDestroy, so onEventMainThread receives events for
        // the whole span between them.
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        super.onStop();
        if (this.videoHolder != null) {
            this.videoHolder.pause();
        }

    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.dynamic_child_fragment, container, false);
        Bundle bundle = this.getArguments();
        this.feedUrl = bundle.getString("FEED_URL");
        // A missing FROM_MYDYNAMIC_ACT key reads as 0, and FragmentCache puts no USER_UID key, so
        // userUid stays null for its tabs.
        this.sourceType = bundle.getInt("FROM_MYDYNAMIC_ACT");
        this.userUid = bundle.getString("USER_UID");
        TextView txt_praise = (TextView)this.rootView.findViewById(R.id.tv_total_praise);
        this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.dynamic_recyclerview);
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.emptyLayout = (EmptyLayout)this.rootView.findViewById(R.id.dynamic_erro_layout);
        this.emptyLayout.setTipText(R.string.dynamic_no_content);
        this.refreshLayout = (SwipeRefreshLayout)this.rootView.findViewById(R.id.dynamic_refresh);
        // Source 6 gets no swipe refresh and no spinner; every other source shows the spinner
        // until the first response turns it off.
        if (this.sourceType == 6) {
            this.refreshLayout.setRefreshing(false);
            this.refreshLayout.setEnabled(false);
        } else {
            this.refreshLayout.setRefreshing(true);
        }

        this.refreshLayout.setOnRefreshListener(new DynamicChildRefreshListener(this));
        this.adapter = new DynamicAdapter(this.sourceType);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setListener(new DynamicChildActionListener(this));
        this.adapter.setHolderFactory(new DynamicChildImageListener(this));
        // The empty cursor marks a first page, so the callback clears dynamicList before adding
        // the results.
        this.loadData("");

        this.recyclerView.addOnScrollListener(new DynamicChildLoadMoreListener(this, this.activity));
        if (this.viewModel != null) {
            // Bound to the view lifecycle, so the observer stops when the view is destroyed, even
            // if the fragment itself is kept.
            this.viewModel.getDynamicLiveData().observe(this.getViewLifecycleOwner(), new DynamicLiveDataObserver(this));
        }

        return this.rootView;
    }

    public void onPause() {
        super.onPause();
        if (this.videoHolder != null) {
            this.videoHolder.pause();
        }

    }

    public void onResume() {
        super.onResume();
        // Marks the start of a visible period; setUserVisibleHint reads it when the page is
        // hidden.
        this.resumeTime = System.currentTimeMillis();
    }

    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PlaceholderInfo evt) {
        // Drops the event if the activity is gone, since the handler touches views and the
        // adapter.
        if (this.isActivityAlive()) {
            this.adapter.clearItems();
            this.firstLoad = true;
            this.refreshLayout.setRefreshing(true);
            if (this.sourceType == 6) {
                // Source 6 reloads the current account's feed, so its uid is reread before
                // loading.
                this.userUid = UserSession.AccountManagerHolder.getUid();
            }

            this.loadData("");
        }
    }

    /**
     * Pass "" to load the first page, or the cursor from the last page to append the next one.
     */
    public final void loadData(String lastId) {
        this.loading = true;
        DynamicListRequest listRequest = new DynamicListRequest(this.feedUrl, this.userUid, lastId, new ResultCallback() {
            @Override
            public void onResult(int code, final Object obj) {
                DynamicChildFragment.this.loading = false;
                // Runs before the result code is checked, so a failed refresh also empties the
                // adapter.
                if (DynamicChildFragment.this.firstLoad) {
                    DynamicChildFragment.this.firstLoad = false;
                    DynamicChildFragment.this.offset = 0;
                    DynamicChildFragment.this.nextCursor = "";
                    DynamicChildFragment.this.adapter.clearItems();
                }
                if (code == 1) {
                    DynamicListRequest.DynamicListPage dataPage = (DynamicListRequest.DynamicListPage)obj;
                    final List data = dataPage.items;
                    // offset gets the page's hasMore value, and nextCursor gets its lastId for the
                    // next request.
                    DynamicChildFragment.this.offset = dataPage.hasMore;
                    DynamicChildFragment.this.nextCursor = dataPage.lastId;
                    // A first page replaces dynamicList, so a refresh that returns nothing
                    // leaves it empty.
                    if (TextUtils.equals(lastId, "")) {
                        DynamicChildFragment.this.dynamicList.clear();
                    }

                    if (data != null && data.size() > 0) {
                        DynamicChildFragment.this.dynamicList.addAll(data);
                    }

                    // The list is shown and the empty layout hidden first; the empty layout comes
                    // back only when this page and the whole list are both empty. Example: page
                    // two returns 0 items while 20 are already loaded, so the empty layout stays
                    // hidden and the adapter gets the same 20 items.
                    DynamicChildFragment.this.postOnMain(new Runnable() {
                        public void run() {
                            DynamicChildFragment.this.refreshLayout.setRefreshing(false);
                            DynamicChildFragment.this.recyclerView.setVisibility(View.VISIBLE);
                            DynamicChildFragment.this.emptyLayout.setVisibility(View.GONE);
                            if (data == null || data.size() == 0) {
                                if (DynamicChildFragment.this.dynamicList == null || DynamicChildFragment.this.dynamicList.size() == 0) {
                                    DynamicChildFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            DynamicChildFragment.this.adapter.setItems(DynamicChildFragment.this.dynamicList);

                        }
                    });
                } else {
                    // On failure dynamicList is kept as it is; the empty layout is shown only when
                    // nothing has been loaded.
                    DynamicChildFragment.this.postOnMain(new Runnable() {
                        public void run() {
                            DynamicChildFragment.this.cancelLoading();
                            DynamicChildFragment.this.refreshLayout.setRefreshing(false);
                            if (DynamicChildFragment.this.dynamicList == null || DynamicChildFragment.this.dynamicList.size() == 0) {
                                DynamicChildFragment.this.emptyLayout.setVisibility(View.VISIBLE);
                            }

                            DynamicChildFragment.this.adapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        });
        HttpManager.getInstance().send(listRequest);
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible restarts the timer; becoming hidden reports the time since resumeTime.
        if (isVisibleToUser) {
            this.resumeTime = System.currentTimeMillis();
        } else {
            // Map the page source to the type reported with the visible duration
            int visibleType = -1;
            if (this.sourceType == 1) {
                visibleType = 1;
            } else if (this.sourceType == 2) {
                visibleType = 3;
            } else if (this.sourceType == 6) {
                visibleType = 6;
            }

            // Sources other than 1, 2 and 6 report nothing. Example: sourceType 2 calls
            // trackLength(resumeTime, now, 1, 3).
            if (visibleType == -1) {
                return;
            }

            MomentsStats.Holder.instance.trackLength(this.resumeTime, System.currentTimeMillis(), 1, visibleType);
        }

    }

    /**
     * Sets the follow state on every loaded item whose user uid matches upUid, so several posts by
     * one user all change, then redraws the whole list.
     */
    public static void updateFollowState(DynamicChildFragment ff, String upUid, int is_follow) {
        for(int i = 0; i < ff.dynamicList.size(); ++i) {
            UserInfo ui = ff.dynamicList.get(i).user;
            if (TextUtils.equals(ui.uid, upUid)) {
                ui.is_follow = is_follow;
            }
        }

        ff.adapter.notifyDataSetChanged();
    }
}
