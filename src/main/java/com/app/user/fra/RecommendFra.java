/*
 * Lists recommended users for the uid in the arguments in a pull-to-refresh ListView and loads
 * them page by page through RecommendFollowRequest. Pulling down reloads from page 1, and pulling
 * up asks for the current value of page. Each reply is handled through mainHandler. There, the
 * first page replaces the adapter's contents and later pages append. page advances after any
 * non-empty reply, and the empty layout follows the adapter count.
 */
package com.app.user.fra;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.net.callback.ResultCallback;
import app.follow.listener.RecommendScrollListener;
import app.live.request.RecommendFollowRequest;

import com.app.common.http.HttpManager;
import com.app.user.account.AnchorFriend;
import com.app.user.adapter.FollowAdapter;
import com.app.util.UserUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.util.List;

public class RecommendFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {
    public RecommendFra() {
    }

    public PullToRefreshListView listView;
    public LinearLayout emptyLayout;
    public ProgressBar progressBar;
    public ListView contentList;
    public int page;
    public FollowAdapter adapter;
    public List<AnchorFriend> friends;
    public String uid;
    public View rootView;


    @Override
    public void onPullDownToRefresh(PullToRefreshBase iPullToRefresh) {
        // Resetting page to 1 makes the reply handler clear the adapter before adding.
        page = 1;
        loadPage(page);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase iPullToRefresh) {
        // page already points past the last page that was loaded, because each non-empty reply
        // increments it.
        loadPage(page);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and returned again when the view is recreated, so the list and
        // adapter keep their contents.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fra_recommend_layout, container, false);


            listView = rootView.findViewById(R.id.recommend_list);
            emptyLayout = rootView.findViewById(R.id.blank_layout);
            progressBar = rootView.findViewById(com.facebook.R.id.progress_bar);

            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(this);
            listView.setOnScrollListener(new RecommendScrollListener(this));

            contentList = listView.getRefreshableView();
            adapter = new FollowAdapter(activity);
            adapter.setPageInfo(UserUtils.PageType.RECOMMEND, UserUtils.FollowType.FOLLOWING, UserUtils.PageKind.RECOMMEND);
            adapter.updateSelfFlag(uid);
            contentList.setAdapter(adapter);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            uid = args.getString("uid");
        }
        // Without a uid no request is sent, and the list stays as it is.
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The progress bar appears only when there is nothing to show yet.
        if (adapter == null || adapter.getCount() <= 0) {
            progressBar.setVisibility(View.VISIBLE);
        }
        page = 1;
        loadPage(page);
    }

    public final void loadPage(final int page) {
        RecommendFollowRequest request = new RecommendFollowRequest(uid, page, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On a failed code or data that is not a list, the refresh spinner ends
                        // and the empty layout shows only if the adapter holds nothing.
                        if (code != 1 || !(data instanceof List)) {
                            listView.onRefreshComplete();
                            progressBar.setVisibility(View.GONE);
                            if (adapter != null) {
                                emptyLayout.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                            }
                            return;
                        }
                        friends = (List<AnchorFriend>) data;
                        List<AnchorFriend> temp = friends;
                        progressBar.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        listView.onRefreshComplete();
                        // An empty list leaves page unchanged, so the next pull-up asks for the
                        // same page again; the first-page check reads the field, not the requested
                        // page.
                        if (temp != null && temp.size() > 0) {
                            // First page replaces whatever the adapter already holds
                            if (RecommendFra.this.page == 1) {
                                adapter.friends.clear();
                                adapter.hasFirstGroup = false;
                                adapter.hasSecondGroup = false;
                            }
                            adapter.addFriends(temp);
                            adapter.notifyDataSetChanged();
                            // Example: a pull-down sets page to 1, a reply with 15 users clears
                            // and refills the adapter and page becomes 2, so the next pull-up
                            // requests page 2.
                            RecommendFra.this.page++;
                        }

                        emptyLayout.setVisibility(adapter.getCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });

            }
        });
        HttpManager.getInstance().send(request);


    }
}
