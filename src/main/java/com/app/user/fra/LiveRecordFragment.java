/*
 * Shows a user's replay videos in a paged, pull-to-refresh RecyclerView and requests them ten at a
 * time through HttpManager. Loading starts once the view exists and the fragment is visible. After
 * that, it continues on a swipe refresh or when scrolling stops at the last item. Each reply comes
 * back as a Message to ReplayHandler, which clears the loading flag, merges the videos into the
 * adapter and advances page. It also toggles the empty layout and, for page type 1, a VIP header
 * whose tip depends on a value in the reply. loadPage and the handler share the loading flag and
 * the page counter.
 */
package com.app.user.fra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.net.callback.ResultCallback;
import app.util.ToastUtils;
import app.config.AlgDataReporter;
import app.api.ReplayVideosRequest;

import com.app.common.http.HttpManager;
import com.app.live.activity.BottomItemOffsetDecoration;
import com.app.live.activity.VideoDataInfo;
import com.app.user.AnchorAct;
import com.app.user.account.AccountInfo;
import com.app.user.account.BasicUserInfo;
import com.app.user.account.MySwipeRefreshLayout;
import com.app.user.adapter.LiveReplayAdapter;
import com.app.user.vip.VipActivity;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class LiveRecordFragment extends BaseFra {
    public View rootView = null;
    public SwipeRefreshLayout refreshLayout;
    public View progressBar;
    public RecyclerView recyclerView = null;
    public LinearLayout emptyLayout = null;
    public ReplayHandler handler = null;
    /**
     * Set when loadPage sends a request and cleared when ReplayHandler handles a reply;
     * refreshData and the scroll listener do not load while it is set.
     */
    public boolean loading;
    public LiveReplayAdapter adapter;
    /**
     * Holds userType from the last successful reply and selects the VIP header tip in
     * ReplayHandler.
     */
    public int cursor = 0;

    public VideoActionListener listener;
    public String userId;
    public AccountInfo accountInfo;
    /**
     * Set after the first initData load so that later visibility changes do not reload;
     * viewCreated is the other half of that gate.
     */
    public boolean dataLoaded;
    public boolean viewCreated;
    public View vipHeader;
    public TextView tipText;
    public FrameLayout vipContainer;

    public interface VideoActionListener {
        void onVideoSelected(VideoDataInfo video);

        void onVideoThumbnail(VideoDataInfo video, Bitmap bmp);

        void onCountUpdated(int count);
    }

    public void setVideoListener(VideoActionListener listener) {
        this.listener = listener;
    }

    /**
     * Next page to request, starting at 1; refreshData resets it, and ReplayHandler increments it
     * only when a reply carries at least one video.
     */
    public int page = 1;
    /**
     * Read from "key_page_type" in onCreate with 1 as the default; 1 selects PageType.ME and the
     * VIP header, and 2 selects PageType.ANCHOR.
     */
    public int pageType = 1;

    public LiveRecordFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so pageType and userId are ready when the
        // adapter and the first request are set up; an accountInfo that is already assigned is
        // kept over the one in the arguments.
        Bundle args = getArguments();
        pageType = args.getInt("key_page_type", 1);
        if (accountInfo == null) {
            accountInfo = args.getParcelable("key_account");
        }
        if (accountInfo != null) {
            userId = accountInfo.uid;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_live_record, container, false);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        progressBar = rootView.findViewById(com.facebook.R.id.progress_bar);
        if (refreshLayout instanceof MySwipeRefreshLayout) {
            MySwipeRefreshLayout swipeRefreshLayout = (((MySwipeRefreshLayout) refreshLayout));
            swipeRefreshLayout.setRefreshEnable(true);
            swipeRefreshLayout.setEnabled(true);
        }

        // A swipe first clears the adapter's loading state, then restarts from page 1 through
        // reload; if a request is still in flight, refreshData ignores the swipe.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.setLoading(false);
                reload(LiveRecordFragment.this);
            }
        });

        recyclerView = rootView.findViewById(R.id.list_live_record);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new BottomItemOffsetDecoration());
        recyclerView.setItemAnimator(null);
        adapter = new LiveReplayAdapter(activity);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast relies on the LinearLayoutManager set above; with 12 items, the next
                // page loads only when scrolling stops with position 11 visible.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = recyclerView.getLayoutManager().getItemCount();
                // Load the next page once scrolling stops at the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE && ((lastVisibleItemPosition + 1) == itemCount)) {
                    if (!loading) {
                        loadPage(page);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // Connects the adapter to this fragment through RecordReplayListener and passes on
        // whatever VideoActionListener was set before the view was created.
        adapter.setListener(new RecordReplayListener(this));
        adapter.setRecordListener(listener);
        recyclerView.setAdapter(adapter);
        // Any other page type leaves the adapter's page type unset here.
        if (pageType == 1) {
            adapter.setPageType(LiveReplayAdapter.PageType.ME);
        } else if (pageType == 2) {
            adapter.setPageType(LiveReplayAdapter.PageType.ANCHOR);
        }

        // Each request's reply is posted to this handler, so it must exist before the first
        // loadPage; initData runs only after onViewCreated, which follows this method.
        handler = new ReplayHandler();
        emptyLayout = rootView.findViewById(R.id.layout_no_record);

        return rootView;
    }

    /**
     * Called from both onViewCreated and setUserVisibleHint(true), and loads only on the call that
     * finds the fragment visible, with a created view and no earlier load; for example, a view
     * created while hidden waits until the page becomes visible.
     */
    public final void initData() {
        if (getUserVisibleHint() && viewCreated && !dataLoaded) {
            showLoading(true);
            reload(this);
            dataLoaded = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Items are dropped with the view so that a recreated view starts empty; the next
        // onCreateView creates a new adapter.
        if (adapter != null) {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Inside AnchorAct the separate progress bar is the indicator, and elsewhere the swipe spinner
     * is; hiding always stops the spinner as well, because a swipe may have started it.
     */
    public final void showLoading(boolean isLoad) {
        if (isLoad) {
            if (activity instanceof AnchorAct) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setRefreshing(true);
            }
        } else {
            if (activity instanceof AnchorAct) {
                progressBar.setVisibility(View.GONE);
            }
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Ignored while a request is outstanding, so a second refresh never overlaps the first;
     * otherwise it restarts at page 1.
     */
    public final void refreshData() {
        if (loading) {
            return;
        }
        page = 1;
        loadPage(page);
    }

    /**
     * The page parameter, not the field, goes into both the request and the reply message, so the
     * handler knows which page a reply answers.
     */
    public final void loadPage(final int page) {
        loading = true;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object data) {
                // arg1 carries the result code, arg2 the requested page
                Message message = Message.obtain(handler, 0, code, page, data);
                message.sendToTarget();
            }
        };
        // Requests ten videos of the given page for userId; the result is forwarded as a message
        // so that all view work happens in ReplayHandler.
        ReplayVideosRequest request = new ReplayVideosRequest(userId, page, 10, callback);
        HttpManager.getInstance().send(request);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            initData();
        }
    }

    /**
     * Created in onCreateView, so it handles replies on that thread's looper; only what 0 is
     * processed, with arg1 as the result code and arg2 as the requested page.
     */
    public class ReplayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the activity is gone or the fragment is removed is
            // dropped before any view is touched.
            if (!isActivityAlive()) {
                return;
            }
            if (!isAdded() || msg.what != 0) {
                return;
            }

            loading = false;
            showLoading(false);
            // A code of 1 means success; any other code shows the network error toast at the end.
            if (msg.arg1 == 1) {

                if (msg.obj != null && msg.obj instanceof ReplayVideosRequest.ReplayVideoResult) {
                    ReplayVideosRequest.ReplayVideoResult result = (ReplayVideosRequest.ReplayVideoResult) msg.obj;
                    cursor = result.userType;
                    List<VideoDataInfo> videoList = result.videos;
                    List<VideoDataInfo> realDatas = new ArrayList<>();
                    // A null list is treated like an empty one, which marks the end of the data
                    // instead of failing.
                    if (videoList == null) {
                        videoList = new ArrayList<>();
                    }
                    // Example: with page at 2, a reply to page 2 that carries 10 videos moves page
                    // to 3, so the next scroll to the bottom asks for page 3; an empty reply
                    // leaves page at 2.
                    if (!videoList.isEmpty()) {
                        page++;
                        for (final VideoDataInfo video : videoList) {
                            if (video == null) {
                                continue;
                            }
                            // Videos for which isStatusZero holds go to the listener's
                            // onVideoSelected and are not added to the list.
                            if (video.isStatusZero()) {
                                if (listener != null) {
                                    listener.onVideoSelected(video);
                                }
                            } else {
                                realDatas.add(video);
                            }
                        }
                        // A reply to page 1 replaces the adapter's contents, so a refresh does not
                        // duplicate videos; later pages append.
                        if (msg.arg2 == 1) {
                            adapter.clearData();
                        }

                        if (realDatas.size() > 0) {
                            adapter.appendData(realDatas, accountInfo);
                        }
                        // The combined list is re-sorted by time after each merge instead of being
                        // kept in arrival order.
                        adapter.sortByTime();
                        adapter.notifyDataSetChanged();
                    }  else {
                        // When no videos come back, the adapter's loading state is set, the
                        // opposite of what a swipe refresh does before reloading.
                        adapter.setLoading(true);
                        adapter.notifyDataSetChanged();
                    }
                }

                // The listener receives a count of 0 after every successful reply, whether or not
                // videos arrived.
                if (listener != null) {
                    listener.onCountUpdated(0);
                }

                // An item count of exactly one is taken as no videos: the empty layout shows and,
                // on page type 1, any existing VIP header is removed.
                boolean isEmpty = adapter.getItemCount() == 1;
                if (isEmpty) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (recyclerView != null) {
                        if (pageType == 1 && vipHeader != null) {
                            adapter.removeHeaderView();
                        }
                    }
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    if (recyclerView != null) {
                        if (pageType == 1) {
                            // The header is inflated once and kept in vipHeader, so its buy button
                            // listener is attached only once.
                            if (vipHeader == null) {
                                vipHeader = View.inflate(getActivity(), R.layout.record_vip_head, null);
                                tipText = vipHeader.findViewById(R.id.record_tip);
                                vipContainer = vipHeader.findViewById(R.id.vip_item);
                                vipContainer.findViewById(R.id.record_vip_buy).
                                        setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The buy button reports event 4026, opens
                                                // VipActivity and finishes the hosting activity.
                                                AlgDataReporter.postLmFunction(4026);
                                                VipActivity.start(getContext(), 1000, null);
                                                getActivity().finish();
                                            }
                                        });
                            }
                            // The header is added on every successful reply that leaves items,
                            // before its tip is set.
                            adapter.addHeaderView(vipHeader);
                            adapter.notifyDataSetChanged();

                            // Example: userType 1 shows the 30-day tip with the buy section, 2
                            // shows the 90-day tip and 3 the white tip with the buy section
                            // hidden, and 0 shows the normal tip with it; any other value leaves
                            // the header views as they were.
                            switch (cursor) {
                                case 0:
                                    tipText.setVisibility(View.VISIBLE);
                                    vipContainer.setVisibility(View.VISIBLE);
                                    tipText.setText(R.string.record_user_normal);
                                    break;
                                case 1:
                                    tipText.setVisibility(View.VISIBLE);
                                    vipContainer.setVisibility(View.VISIBLE);
                                    tipText.setText(getString(R.string.record_user_days, 30));
                                    break;

                                case 2:
                                    tipText.setVisibility(View.VISIBLE);
                                    vipContainer.setVisibility(View.GONE);
                                    tipText.setText(getString(R.string.record_user_days, 90));
                                    break;
                                case 3:
                                    tipText.setVisibility(View.VISIBLE);
                                    vipContainer.setVisibility(View.GONE);
                                    tipText.setText(R.string.record_user_white);
                                    break;
                            }
                        }
                    }
                }
            } else {
                ToastUtils.showToastRes(activity, R.string.tips_network_error, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Static entry point used by the swipe listener and initData; it delegates to refreshData, so
     * it keeps the loading guard.
     */
    public static void reload(LiveRecordFragment fra) {
        fra.refreshData();
    }

    /** The adapter's replay listener; a deleted replay reaches this fragment through it. */
    public static class RecordReplayListener implements LiveReplayAdapter.ReplayListener {
        public final LiveRecordFragment fragment;

        public RecordReplayListener(LiveRecordFragment fragment) {
            this.fragment = fragment;
        }
    }
}
