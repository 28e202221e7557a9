/*
 * Shows notices as a paged list with a footer row, pull-to-refresh and per-item read marking.
 * onCreate builds the views and registers two binders with the adapter. It then attaches the
 * scroll and refresh helpers, requests the first page with an empty cursor and sends a read
 * request with an empty id and flag "1". loadNotices applies each response on the UI thread: a
 * successful page replaces or extends items and stores the next cursor and hasMore value. Clicking
 * an unread notice marks it read, both locally and by request, before its detail opens.
 */
package com.app.follow.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.context.AppState;
import app.net.callback.ResultCallback;
import app.config.AppNavigator;
import app.follow.api.NoticeListRequest;
import app.follow.api.NoticeReadRequest;
import app.follow.notice.adapter.BinderRegistry;
import app.follow.notice.adapter.DefaultViewTypeResolver;
import app.follow.notice.adapter.ItemClickListener;
import app.follow.notice.adapter.LoadMoreBinder;
import app.follow.notice.adapter.LoadMoreListener;
import app.follow.notice.adapter.MarkAllReadCallback;
import app.follow.notice.adapter.RefreshListener;
import app.navigation.AudioQueue;
import app.navigation.ServiceLocator;

import com.app.common.http.HttpManager;
import com.app.follow.bean.DynamicNoticeInfo;
import com.app.follow.card.NoticeProvider;
import com.app.homepage.R;
import com.app.live.activity.BaseActivity;
import com.app.view.AutoRtlImageView;
import com.app.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class DynamicNoticeActivity extends BaseActivity implements View.OnClickListener, ItemClickListener {
    public AutoRtlImageView backImage;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public EmptyLayout emptyLayout;

    /**
     * True from the start of loadNotices until its callback runs; it is cleared on the callback
     * thread before the UI update is posted.
     */
    public boolean loading;                                 // 判断是否适合加载更多
    public DynamicRecyclerAdapter adapter;
    /**
     * Handed to the adapter by setItems, so changes here are what the list shows after a notify.
     * Once non-empty, its last element is the LoadState footer.
     */
    public List<Object> items = new ArrayList<>();
    /**
     * Holds the lastId of the latest page. Empty or null means no page has arrived, which drives
     * the empty-state checks.
     */
    public String cursor;
    /**
     * Holds pageData.hasMore despite its name; it is reset to 0 when a refresh succeeds.
     */
    public int cursorPosition;
     public LoadMoreBinder pageLoader;

    /**
     * A null context is ignored instead of throwing.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, DynamicNoticeActivity.class);
        context.startActivity(intent);
    }

    public int requestCode = 513;
    /**
     * When true, the next response stops the refresh spinner. Only a successful page also clears
     * items and the cursor, so a failed refresh keeps the old list.
     */
    public boolean isRefresh = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int code = this.requestCode;
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);

        setContentView(R.layout.activity_dynamic_notice);
        backImage = findViewById(R.id.img_left);
        recyclerView = findViewById(R.id.rcv_dynamic_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.comment_refresh);
        swipeRefreshLayout.setEnabled(true);

        TextView title = findViewById(R.id.title_text);
        title.setText(AppState.application.getResources().getString(R.string.notification));

        findViewById(R.id.title_left).setVisibility(View.GONE);
        findViewById(R.id.title_right).setVisibility(View.GONE);

        emptyLayout = (EmptyLayout) findViewById(R.id.notice_error);
        emptyLayout.setTipText(AppState.application.getString(R.string.notice_no_dynamic));
        emptyLayout.setErrorTryVisible(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DynamicRecyclerAdapter();
        // Registry entries are parallel lists: index 0 pairs LoadState with the footer binder and
        // index 1 pairs DynamicNoticeInfo with the notice card. resolveViewType returns that index
        // as the view type.
        BinderRegistry binderRegistry = new BinderRegistry();
        NoticeProvider noticeProvider = new NoticeProvider();
        // The card binder receives this activity as its ItemClickListener.
        noticeProvider.listener = this;
        pageLoader = new LoadMoreBinder();

        binderRegistry.classes.add(LoadMoreBinder.LoadState.class);
        binderRegistry.binders.add(pageLoader);
        binderRegistry.typeMarkers.add(new DefaultViewTypeResolver());
        binderRegistry.classes.add(DynamicNoticeInfo.class);
        binderRegistry.binders.add(noticeProvider);
        binderRegistry.typeMarkers.add(new DefaultViewTypeResolver());
        // Runs after the registry is filled; it copies every entry and sets each binder's adapter
        // to this one.
        adapter.registerAll(binderRegistry);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);

        //点击事件
        adapter.setOnItemClickListener(this);
        //监听滑动 是否继续加载
        recyclerView.addOnScrollListener(new LoadMoreListener(this));
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));

        //添加事件监听
        backImage.setOnClickListener(this);

        // An empty cursor requests the first page.
        loadNotices("");

        NoticeReadRequest request = new NoticeReadRequest("", "1", new MarkAllReadCallback(this, "1"));
        HttpManager.getInstance().send(request);
    }

    public final void loadNotices(String cursor) {
        loading = true;
        showLoadingMessage();
        NoticeListRequest request = new NoticeListRequest(cursor, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                loading = false;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissTip();
                        if (isRefresh) {
                            isRefresh = false;
                            swipeRefreshLayout.setRefreshing(false);
                            // Stale entries are dropped only when fresh data arrived, just before
                            // the new page is appended.
                            if (code == 1 && data instanceof NoticeListRequest.NoticeListPage) {
                                cursorPosition = 0;
                                DynamicNoticeActivity.this.cursor = "";
                                items.clear();
                            }
                        }
                        // The footer state is set to 1 on every response, whether or not it
                        // succeeded.
                        pageLoader.setLoadState(1);
                        if (code == 1 && data instanceof NoticeListRequest.NoticeListPage) {
                            NoticeListRequest.NoticeListPage pageData = (NoticeListRequest.NoticeListPage) data;
                            List<DynamicNoticeInfo> list = pageData.items;
                            // Example: a first load that returns 0 notices shows the empty layout.
                            // A later empty page, with a cursor set, inserts nothing and keeps the
                            // list.
                            if (TextUtils.isEmpty(DynamicNoticeActivity.this.cursor) && list.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                emptyLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                // The first page is followed by a new footer. Later pages go in
                                // before the footer, so 10 notices plus footer (size 11) plus 5
                                // more inserts at index 10, giving 15 notices and then the footer.
                                if (items.size() == 0) {
                                    items.addAll(list);
                                    items.add(new LoadMoreBinder.LoadState());
                                } else {
                                    items.addAll(items.size() - 1, list);
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Updated even for an empty page, so the next request continues from
                            // the server's lastId.
                            DynamicNoticeActivity.this.cursor = pageData.lastId;
                            cursorPosition = pageData.hasMore;
                        } else {
                            // A failure shows the empty layout only when nothing has been loaded;
                            // otherwise the current list stays.
                            if (TextUtils.isEmpty(DynamicNoticeActivity.this.cursor) && items.size() == 0) {
                                emptyLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });

        HttpManager.getInstance().send(request);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Guards against a position that no longer exists in items.
        if (items == null || items.size() <= position) {
            return;
        }

        // Clicks on the footer row are ignored.
        if (!(items.get(position) instanceof DynamicNoticeInfo)) {
            return;
        }

        DynamicNoticeInfo info = (DynamicNoticeInfo) items.get(position);
        // Only is_read 0 is flipped to 1, redrawn and sent with the notice id and flag "0". An
        // already-read notice just opens.
        if (info.getIs_read() == 0) {
            info.setIs_read(1);
            adapter.notifyItemChanged(position);
            //标记信息为已读
            String id = info.getId();
            NoticeReadRequest request = new NoticeReadRequest(id, "0", new MarkAllReadCallback(this, "0"));
            HttpManager.getInstance().send(request);
        }

        // The navigator is cast to AppNavigator, which throws ClassCastException if it is any
        // other type.
        AudioQueue service = ServiceLocator.getInstance().navigator;
        ((AppNavigator) service).openDynamicDetail(this, info.getObj_id());
    }
}
