/*
 * Shows a paged, pull-to-refresh list of accounts for the vid passed in the fragment arguments,
 * with a title button that follows every listed account not yet followed. loadData sends a
 * MeetListRequest guarded by the loading flag, and its callback passes the result to handler as
 * message 201. The handler clears the adapter on page 1, appends the page, toggles the empty tip,
 * and on failure steps pageIndex back. FollowItem events from EventBus keep single rows' follow
 * state in step.
 */
package com.app.live.activity.uplivend.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.user.dialog.FollowItem;
import app.live.uplive.request.FollowBatchRequest;
import app.live.uplive.request.MeetListRequest;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;
import app.live.uplive.ui.CloseClickListener;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.user.account.AccountInfo;
import com.app.user.fra.BaseFra;
import com.app.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralviria.recordlib.service.util.LogHelper;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class UpliveEndMeetMoreFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {

    public String targetVid;

    //防止多次请求
    public boolean loading = false;

    /**
     * Kept across onCreateView calls, so the list and adapter are built and the first page is
     * fetched only once per fragment instance.
     */
    public View rootView36;
    public com.handmark.pulltorefresh.library.PullToRefreshListView listView;
    public View progressView;
    public ListView innerListView;
    /**
     * The 1-based page last requested. When it is 1, the next result replaces the rows instead of
     * being appended to them.
     */
    public int pageIndex;
    public int totalCount;
    public TextView noTipView;
    public UpliveEndMeetMoreAdapter adapter;
    public TitleView titleView;

    /**
     * Built with the default constructor, so messages are handled on the thread that created the
     * fragment and not on the request callback's thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    progressView.setVisibility(View.GONE);
                    listView.onRefreshComplete();
                    // arg1 carries the request's result code. 1 is taken as success, and obj then
                    // holds the page's accounts.
                    if (msg.arg1 == 1) {
                        List<AccountInfo> accountInfos = (List<AccountInfo>) msg.obj;
                        if (accountInfos != null) {
                            if (pageIndex == 1) {
                                adapter.accounts.clear();
                            }
                            // Computed before the new rows are added. With 10 rows shown and an
                            // empty page 2, 0 + 10 = 10 and the tip stays hidden. An empty page 1
                            // gives 0 after the clear and shows the tip.
                            totalCount = accountInfos.size() + adapter.getCount();
                            if (totalCount == 0) {
                                noTipView.setVisibility(View.VISIBLE);
                                noTipView.setText(R.string.followers_no_tip_other);
                            } else {
                                noTipView.setVisibility(View.INVISIBLE);
                            }
                            adapter.addAccounts(accountInfos);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Undoes the increment from onPullUpToRefresh so the next pull up asks for
                        // the same page. A failure on page 3 leaves pageIndex at 2, and the next
                        // pull requests 3 again. Page 1 is never lowered.
                        if (pageIndex > 1) {
                            pageIndex -= 1;
                        }
                        ToastUtils.showToastRes(activity, R.string.tips_connection_error, Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            targetVid = bundle.getString("TARGET_VID");
        }
        // The isRegistered check keeps a repeat onCreate from registering twice. This registration
        // is what delivers FollowItem events to onEventMainThread.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogHelper.d("UpliveEndMeetMoreFra", "onCreateView mView = " + rootView36 + ", savedInstanceState = " + savedInstanceState);
        if (rootView36 == null) {
            rootView36 = inflater.inflate(R.layout.fra_uplive_end_meet_more, container, false);
            listView = (PullToRefreshListView) rootView36.findViewById(R.id.followers_list);
            // Both refresh callbacks are enabled: a pull down reloads from page 1 and a pull up
            // requests the next page.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            progressView = rootView36.findViewById(R.id.progress_wait);
            innerListView = listView.getRefreshableView();
            adapter = new UpliveEndMeetMoreAdapter(activity);
            innerListView.setAdapter(adapter);
            noTipView = (TextView) rootView36.findViewById(R.id.no_tip);
            titleView = (TitleView) rootView36.findViewById(R.id.view_title);
            titleView.setTitleText(R.string.uplive_end_meet_more_title);
            titleView.setRightTextVisibility(View.VISIBLE);
            titleView.setRightText(R.string.uplive_end_meet_more_follow_all);
            titleView.setRightTextOnClickListener(this::followAll);
            titleView.setLeftOnClickListener(new CloseClickListener(this));
            setupViews();
            progressView.setVisibility(View.VISIBLE);
            // Progress stays visible until message 201 arrives, which hides it on success and on
            // failure alike.
            pageIndex = 1;
            loadData(pageIndex);
        }
        return rootView36;
    }

    public final void setupViews() {
    }

    /**
     * Collects the uids of loaded rows with follow status 0 and joins them with ':'. Rows A (0), B
     * (1) and C (0) give A:C, and with no rows an empty string is sent. On code 1, the callback
     * posted to mainHandler sets every loaded row to 1 and redraws. Any other code only hides the
     * loading indicator.
     */
    public final void followAll(View view) {
        showLoading2();
        String uids = "";
        if (adapter != null && adapter.accounts != null && adapter.accounts.size() != 0) {
            List<AccountInfo> accountInfos = adapter.accounts;
            List<String> followUids = new ArrayList<>();
            for (AccountInfo accountInfo : accountInfos) {
                if (accountInfo.getFollowStatusNew() == 0) {
                    followUids.add(accountInfo.uid);
                }
            }
            uids = TextUtils.join(":", followUids);
        }
        FollowBatchRequest followBatchRequest = new FollowBatchRequest(uids, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                mainHandler.post(() -> {
                    cancelLoading();
                    if(resultCode == 1) {
                        if (adapter != null && adapter.accounts != null && adapter.accounts.size() != 0) {
                            for (AccountInfo tmpAccount : adapter.accounts) {
                                tmpAccount.setFollowStatusNew(1);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });

        HttpManager.getInstance().send(followBatchRequest);
    }

    /**
     * The flag is set here and cleared in the callback before message 201 is sent. A new request
     * can therefore start once a result arrives, even before the handler has applied it.
     */
    public final void loadData(int pageIndex) {
        if (loading) {
            return;
        } else {
            loading = true;
        }
        MeetListRequest getFollowListRequest = new MeetListRequest(
                targetVid, pageIndex, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                loading = false;
                Message message = handler.obtainMessage(201);
                message.arg1 = resultCode;
                message.obj = result;
                handler.sendMessage(message);
            }
        });

        HttpManager.getInstance().send(getFollowListRequest);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (loading) {
            return;
        }
        pageIndex = 1;
        loadData(pageIndex);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Drops queued 201 messages so that no result reaches the views after destruction, then
        // releases the EventBus registration made in onCreate.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Checked before the increment. Without this check, a pull during a load would advance
        // pageIndex while loadData dropped the request, and that page would be skipped.
        if (loading) {
            return;
        }
        pageIndex += 1;
        loadData(pageIndex);
    }

    /**
     * EventBus calls this on the main thread. It finds the first row with the item's uid whose
     * status disagrees with item.selected, sets it to match, redraws and stops. For example,
     * selected true on a row at 0 sets it to 1. Rows that already agree are passed over.
     */
    public void onEventMainThread(FollowItem item) {
        if (item == null) {
            return;
        }
        if (adapter == null) {
            return;
        }
        if (adapter.accounts == null || adapter.accounts.size() == 0) {
            return;
        }
        for (AccountInfo accountInfo : adapter.accounts) {
            if (accountInfo != null && TextUtils.equals(item.uid, accountInfo.uid)) {
                if(item.selected != (accountInfo.getFollowStatusNew() == 1)) {
                    accountInfo.setFollowStatusNew(item.selected ? 1 : 0);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }


}
