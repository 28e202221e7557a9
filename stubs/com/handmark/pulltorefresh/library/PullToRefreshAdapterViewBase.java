// Stand-in for Android-PullToRefresh (customised build): com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import app.widget.list.scroll.OnRollListener;

/**
 * The pull-to-refresh wrapper of a list or grid: hands the adapter, item clicks and scroll
 * listeners through to the wrapped view.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    private AbsListView.OnScrollListener onScrollListener;
    private OnRollListener onRollListener;
    private int lastFirstVisibleItem;

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
        listenToScroll();
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        listenToScroll();
    }

    private void listenToScroll() {
        getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
                if (onRollListener != null && scrollState == SCROLL_STATE_IDLE) {
                    onRollListener.onRollEnd();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (onRollListener != null) {
                    // Items moved since the last call, the first visible item, and whether the end shows.
                    onRollListener.onScrolled(firstVisibleItem - lastFirstVisibleItem, firstVisibleItem,
                            firstVisibleItem + visibleItemCount >= totalItemCount);
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        onScrollListener = listener;
    }

    /** Told of each scroll of the wrapped view and of each time it comes to rest. */
    public final void setOnListViewScrollListener(OnRollListener listener) {
        onRollListener = listener;
    }
}
