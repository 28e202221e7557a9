/*
 * Shows a three-column grid of entries that a FeedLoader keeps under the key "31", and pages more
 * of them in. In onViewCreated the adapter registers with the loader as a listener for "31", and a
 * refresh runnable posted on the swipe layout starts the first load. fetchPage hands the
 * fragment's handler and the code 2147 to queryFollowList, and the handler passes matching
 * messages to handleResult. handleResult clears the loading flag, stops the spinner, toggles the
 * empty view and, while the fragment is visible, schedules an impression report. A static instance
 * count decides in onDestroy whether the list data may be cleared.
 */
package com.app.user.global.view;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AlgDataReporter;
import app.feed.FeedLoader;
import app.feed.VideoListLoader;
import app.country.listener.CountryBannerCallback;
import app.country.listener.CountryItemClickListener;
import app.country.listener.CountryRefreshRunnable;
import app.country.listener.CountryRefreshListener;
import app.country.listener.CountryScrollListener;
import app.live.request.BannerRequest;

import com.app.common.http.HttpManager;
import com.app.homepage.presenter.HomePageDataMgr;
import com.app.live.activity.NewItemOffsetDecoration;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.fra.PostALGBaseFrag;
import com.app.user.global.adapter.GlobalThreeAdapter;
import com.joyinme.cheezlive.R;

public class GlobalCountryFragment extends PostALGBaseFrag implements View.OnClickListener {
    /**
     * Live instance count, raised in onCreate and lowered in onDestroy; adapter data is cleared
     * only when it drops back to 0.
     */
    public static int instanceCount;
    public View rootView;
    public RecyclerView recyclerView;
    public TextView noResultView;
    public SwipeRefreshLayout swipeRefresh;
    public GlobalThreeAdapter adapter;
    /**
     * Set by fetchPage and cleared in handleResult; while it is true, further fetchPage calls do
     * nothing, so a refresh during a pending load is dropped.
     */
    public boolean loading = false;
    /**
     * Reset to false at the start of each fetch and set from result.hasNextPage only when a result
     * succeeds.
     */
    public boolean noMoreData = false;
    /**
     * Set by GlobalListNewActivity from its page-from value before the fragment is committed, then
     * passed as the last argument of queryFollowList.
     */
    public int startPage;
    /**
     * While false, refreshData also sends the banner request.
     */
    public boolean dataRequested;
    public VideoListLoader pageCache = new FeedLoader();
    public int lastPosition;
    public interface FragmentListener {

    }
    public boolean userVisible = false;

    public void setListener(FragmentListener listener) {

    }

    @Override
    public void onTrackerReady(AlgDataReporter algDataReporter) {
        // Both views exist only after onViewCreated, so nothing is reported before that.
        if (recyclerView != null && adapter != null) {
            algDataReporter.reportListImpression(lastPosition, recyclerView, adapter.getData(), "GlobalCountryFragment");
            HomePageDataMgr.DataType type = HomePageDataMgr.DataType.HOME_PAGE;
            // Second report with fixed type arguments, under the same "31" key that the list is
            // loaded with.
            algDataReporter.reportListImpressionWithType((byte)1,"31", lastPosition,recyclerView, adapter.getData(), 9, (byte)0,"VideoNewFra");
        }
    }

    @Override
    public void setupData() {
        tag = "GlobalCountryFragment";
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        switch(v.getId()) {

        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // adapter is still null if the configuration changes before onViewCreated has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and returned again when the fragment recreates its view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_global_country_2, container, false);

            // Setting a click listener makes the root clickable, so taps on empty areas are
            // consumed there and do not fall through to views underneath.
            rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instanceCount--;
        if (pageCache != null) {
            // This adapter is removed first, so the check below sees only the listeners still
            // registered under "31".
            pageCache.removeListener("31", adapter);
            // shared list data is cleared only when no fragment listens to it anymore
            if (VideoListLoader.getListeners("31") == null && adapter != null && instanceCount == 0) {
                adapter.clearData();
                adapter.notifyDataSetChanged();
            }
        }

        if (handler != null) {
            // A null token removes every pending message, so a load result that arrives after
            // destruction never reaches handleResult.
            handler.removeCallbacksAndMessages(null);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.swipeRefresh = (SwipeRefreshLayout)this.rootView.findViewById(R.id.swipe_refresh);
        // Only MySwipeRefreshLayout has its own refresh switch, which must be turned on alongside
        // setEnabled.
        if (this.swipeRefresh instanceof MySwipeRefreshLayout) {
            ((MySwipeRefreshLayout)this.swipeRefresh).setRefreshEnable(true);
            this.swipeRefresh.setEnabled(true);
        }

        this.swipeRefresh.setOnRefreshListener(new CountryRefreshListener(this));
        this.recyclerView = (RecyclerView)this.rootView.findViewById(R.id.recycler_view);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.activity, 3);

        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.addItemDecoration(new NewItemOffsetDecoration());
        // With no animator, rebinding every row after a failed load redraws the cells without
        // change animations.
        this.recyclerView.setItemAnimator(null);
        this.adapter = new GlobalThreeAdapter(this.getActivity());
        // This local byte comes from the "lm_view_start_page" intent extra, default 0, and shadows
        // the startPage field: padding uses the extra, while fetchPage uses the field set by the
        // activity.
        byte startPage = this.activity.getIntent().getByteExtra("lm_view_start_page", (byte)0);
        // The extra padding value 13 is used only when the fragment is hosted by
        // GlobalListNewActivity.
        if (this.activity instanceof GlobalListNewActivity) {
            this.adapter.setPadding(startPage, (byte)13);
        } else {
            this.adapter.setPadding(startPage, (byte)0);
        }
        this.adapter.setOnItemClickListener(new CountryItemClickListener(this));
        this.recyclerView.setAdapter(this.adapter);
        // Registered after setAdapter so that updates from the loader reach a connected adapter;
        // onDestroy removes it again.
        this.pageCache.addListener("31", this.adapter);

        // post delays the first refresh until the swipe layout is attached to its window.
        this.swipeRefresh.post(new CountryRefreshRunnable(this));

        recyclerView.addOnScrollListener(new CountryScrollListener(this));
        this.noResultView = (TextView) this.rootView.findViewById(R.id.global_no_result);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // handleResult reads this flag to decide whether to schedule a report.
        this.userVisible = isVisibleToUser;
    }

    /**
     * A refresh forces cache state 1 for "31" before reading the state back, so a refresh always
     * sends 1, while paging sends whatever state is stored; the result comes back through handler
     * with what 2147.
     */
    public final void fetchPage(boolean refresh) {
        if (!this.loading) {
            this.loading = true;
            this.noMoreData = false;
            if (refresh) {
                HomePageDataMgr.Holder.INSTANCE.setCacheState("31", 1);
            }

            int cacheState = HomePageDataMgr.Holder.INSTANCE.getCacheState("31");
            this.pageCache.queryFollowList(this.handler, cacheState, refresh, 2147, this.startPage);
        }
    }

    /**
     * Always requests a fresh first page; the banner request is sent only while dataRequested is
     * false, and its callback receives this fragment.
     */
    public static void refreshData(GlobalCountryFragment fragment) {
        fragment.fetchPage(true);
        if (!fragment.dataRequested) {
            BannerRequest request = new BannerRequest(2, new CountryBannerCallback(fragment));
            HttpManager.getInstance().send(request);
        }
    }


    public final void handleResult(Message msg) {
        if (msg != null) {
            if (msg.obj != null) {
                VideoListLoader.LoadResult result = (VideoListLoader.LoadResult)msg.obj;
                // Any code other than 1 counts as a failure: the adapter gets item change 2 and
                // every row is rebound. On success only noMoreData is updated.
                if (result.code != 1) {
                    adapter.onItemChanged(2);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                } else {
                    this.noMoreData = !result.hasNextPage;
                }

                // Cleared on both outcomes, so a failed load can be retried.
                this.loading = false;
                this.swipeRefresh.setRefreshing(false);
                // Empty view shows when there are no rows, or exactly one row whose first entry is
                // type 1020; for example, a count of 1 with data[0].type 1020 shows it, and a
                // count of 1 with any other type hides it.
                if (adapter.getItemCount() == 0 || adapter.getItemCount() == 1 && adapter.getData().size() > 0
                        && adapter.getData().get(0).type == 1020) {
                    this.noResultView.setVisibility(View.VISIBLE);
                } else {
                    this.noResultView.setVisibility(View.GONE);
                }

                if (this.userVisible) {
                    this.scheduleReport(true);
                }

            }
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results are dropped once the activity is gone; 2147 matches the code that fetchPage
            // passes to the loader.
            if (GlobalCountryFragment.this.isActivityAlive() && msg != null && msg.what == 2147) {
                GlobalCountryFragment.this.handleResult(msg);
            }

        }
    };

}
