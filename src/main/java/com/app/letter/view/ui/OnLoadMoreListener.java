/*
 * Turns RecyclerView scroll events into four callbacks: reaching the top, reaching the bottom
 * (load more), scrolling up and scrolling down. Subclasses must implement onLoadMore and may
 * override the others.
 */
package com.app.letter.view.ui;

import androidx.recyclerview.widget.RecyclerView;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The edge checks come first, so at the top or bottom no direction callback fires.
        // onLoadMore is called again on every scroll event while the list cannot scroll further
        // down.
        if (!recyclerView.canScrollVertically(-1)) {
            onReachTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            notifyLoadMore();
        } else if (dy < 0) {
            onScrollUp();
        } else if (dy > 0) {
            onScrollDown();
        }
    }

    /**
     * A public entry point that routes straight to onLoadMore, so it can be triggered without a
     * scroll.
     */
    public void notifyLoadMore() {
        onLoadMore();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    public abstract void onLoadMore();

    /**
     * 滑到最顶部触发
     */
    public void onReachTop() {

    }

    /**
     * 向下滚动
     */
    public void onScrollDown() {

    }

    /**
     * 向上滚动
     */
    public  void onScrollUp() {

    }
}
