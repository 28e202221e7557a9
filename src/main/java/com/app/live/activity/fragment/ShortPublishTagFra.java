/*
 * Shows a paged, pull-to-refresh list of tags that can be browsed or searched, and reports the
 * chosen tag to a TagSelectListener. A pull-down or a search resets to page 1, and a pull-up
 * advances the page. Each request's callback turns the outcome into a Message (1 data, -2 empty,
 * -1 failure) for the handler, which updates the lists and the pull mode. The handler also
 * broadcasts "hasData" after each loaded page, and "finish" on a failure inside VideoEditActivity.
 * A null tag sent to the listener means the picker was closed.
 */
package com.app.live.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.net.callback.ResultCallback;
import app.live.uplive.select.PublishTagAdapter;
import app.live.fragment.listener.ConsumeTouchListener;
import app.live.fragment.listener.TagItemClickListener;
import app.shortvideo.ActionListRequest;
import app.log2.CommonStrings;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoEditActivity;
import com.app.user.fra.BaseFra;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.joyinme.cheezlive.R;

import java.util.ArrayList;
import java.util.List;

public class ShortPublishTagFra extends BaseFra implements PullToRefreshBase.OnRefreshListener2 {
    public View rootView = null;
    /**
     * A 1-based page number. It is incremented before a load-more request and decremented again if
     * that reply is empty or fails.
     */
    public int pageIndex = 1;
    public int pageSize = 20;
    public PublishTagAdapter adapter = null;
    /**
     * Mirrors the loaded tags without duplicates; page 1 replies clear it together with the
     * adapter's list.
     */
    public List<ActionListRequest.ActionItem> tags = new ArrayList<ActionListRequest.ActionItem>();
    public TagSelectListener tagSelectListener;
    public PullToRefreshListView listView = null;
    public ActionListRequest tagListRequest;
    /**
     * Set by searchTags and always stored with a leading "#".
     */
    public String searchKeyword;
    /**
     * When set, every refresh re-sends type "2" with searchKeyword; otherwise type "1" with an
     * empty key is sent.
     */
    public boolean isSearch;

    public static interface TagSelectListener {
        public void onTagSelected(ActionListRequest.ActionItem tag);
    }

    public void closeTagPicker() {
        TagSelectListener listener = tagSelectListener;
        if (listener != null) {
            listener.onTagSelected(null);
        }
    }

    // 下拉刷新，重新加载第一页
    @Override
    public void onPullDownToRefresh(PullToRefreshBase p) {
        // Resetting the page first makes the handler clear the old tags when the reply arrives.
        pageIndex = 1;
        if (isSearch) {
            requestTags("2", searchKeyword);
        } else {
            requestTags("1", "");
        }
    }

    /**
     * The reply may arrive on another thread, so it is only classified here and handed to the
     * handler. Status 1 with a non-empty list gives 1, status 1 with an empty list gives -2, and
     * anything else gives -1. Replies after onDestroy are dropped because the handler is null by
     * then.
     */
    public final void requestTags(String nType, String searchKey) {
        tagListRequest = new ActionListRequest(pageIndex, pageSize, nType, searchKey, new ResultCallback() {
            @Override
            public void onResult(int status, Object result) {
                Message message = new Message();
                if (status == 1 && result != null && result instanceof ActionListRequest.ActionListResult) {
                    ActionListRequest.ActionListResult actionListResult = (ActionListRequest.ActionListResult) result;
                    List<ActionListRequest.ActionItem> actionItems = actionListResult.list;
                    if (actionItems != null && actionItems.size() > 0) {
                        message.what = 1;
                        message.obj = actionListResult;
                    } else {
                        message.what = -2;
                    }
                } else {
                    message.what = -1;
                }
                Handler handler = ShortPublishTagFra.this.handler;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            }
        });
        HttpManager.getInstance().send(tagListRequest);
    }

    public void searchTags(String searchKey) {
        pageIndex = 1;
        isSearch = true;

        // For example, "cat" becomes "#cat". An empty key becomes a bare "#", which is sent as a
        // type "1" request with "#" as the key instead of a search.
        if (!searchKey.startsWith("#")) {
            this.searchKeyword = CommonStrings.concatStrings("#", searchKey);
        } else {
            this.searchKeyword = searchKey;
        }
        if (TextUtils.equals(this.searchKeyword, "#")) {
            requestTags("1", "#");
        } else {
            requestTags("2", this.searchKeyword);
        }        
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_short_publish_tag, null);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_view);
        // Load-more stays enabled until a reply reports hasNext <= 0.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new TagItemClickListener(this));

        View closeBtn = rootView.findViewById(R.id.short_publish_close);
        closeBtn.setOnClickListener(new CloseClickListener(this));

        rootView.setOnTouchListener(new ConsumeTouchListener(this));

        adapter = new PublishTagAdapter(getContext());
        listView.setAdapter(adapter);

        pageIndex = 1;

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clearing and nulling the handler makes pending request callbacks discard their results.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        cancelLoading();
    }

    public void setTagSelectListener(TagSelectListener tagSelectListener) {
        this.tagSelectListener = tagSelectListener;
    }

    public void appendTags(List<ActionListRequest.ActionItem> actionItems) {
        if (actionItems != null) {
            for (ActionListRequest.ActionItem item : actionItems) {
                // Duplicates are detected with List.contains, so only the local list is
                // deduplicated; the adapter receives the raw page.
                if (tags.contains(item)) {
                    continue;
                } else {
                    tags.add(item);
                }
            }
        }
    }

    // 上拉加载下一页
    @Override
    public void onPullUpToRefresh(PullToRefreshBase p) {
        // The page is advanced before the request, and a failed or empty reply rolls it back.
        ++pageIndex;
        if (isSearch) {
            requestTags("2", searchKeyword);
        } else {
            requestTags("1", "");
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    ActionListRequest.ActionListResult actionListResult = (ActionListRequest.ActionListResult) msg.obj;
                    List<ActionListRequest.ActionItem> actionItems = actionListResult.list;
                    // Page 1 replaces both lists, and later pages append to them.
                    if (pageIndex == 1) {
                        tags.clear();
                        adapter.tags.clear();
                    }
                    appendTags(actionItems);
                    adapter.addTags(actionItems);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    cancelLoading();

                    // With no further pages, only pull-down stays enabled.
                    if (actionListResult.hasNext <= 0) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    Intent intent = new Intent("hasData");
                    ShortPublishTagFra.this.getContext().sendBroadcast(intent);
                    // After a fresh first page the list is scrolled back to the top.
                    if (pageIndex == 1 && adapter.getCount() > 0) {
                        listView.getRefreshableView().setSelection(0);
                    }
                }
                break;
                case -2:
                case -1: {
                    // Rolls back the pre-incremented page without going below 1; for example, a
                    // failed load of page 3 returns to page 2.
                    if (pageIndex > 1) {
                        --pageIndex;
                    }
                    // Inside VideoEditActivity a failure is broadcast as "finish" and the spinner
                    // is left as is; otherwise the refresh and loading indicators are stopped.
                    if (getHostActivity(ShortPublishTagFra.this) != null && activity instanceof VideoEditActivity) {
                        Intent intent = new Intent("finish");
                        ShortPublishTagFra.this.getContext().sendBroadcast(intent);
                    } else {
                        listView.onRefreshComplete();
                        cancelLoading();
                    }
                }
            }

        }
    };

    /**
     * Returns the activity field inherited from BaseFra.
     */
    public static Activity getHostActivity(ShortPublishTagFra fra) {
        return fra.activity;
    }

}
