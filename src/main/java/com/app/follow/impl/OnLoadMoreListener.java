/*
 * Scroll listener for a RecyclerView that uses a LinearLayoutManager. onScrolled records the
 * direction of the latest scroll. When scrolling settles, onScrollStateChanged first calls the
 * abstract loadMore if the final item is fully visible after a downward scroll. It then walks the
 * visible rows and reports FrameLayout children through three overridable hooks, judged by where
 * their top lies on screen.
 */
package com.app.follow.impl;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.callback.ScreenUtils2;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {
    /**
     * Set from the sign of the latest dy; a zero or upward delta clears it, so a scroll that ends
     * moving up does not trigger loadMore.
     */
    public boolean isScrollingDown = false;

    public OnLoadMoreListener(Context context) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast requires a LinearLayoutManager or a subclass; any other manager throws
        // ClassCastException.
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition(); // 获取完全可见的最后一个view
            int totalItemCount = layoutManager.getItemCount();  // 获取item的总数
            // Example: with 20 items, last fully visible index 19 and a downward last delta,
            // loadMore() runs. With no items both sides are -1, so this also matches when the last
            // delta was downward.
            if (lastVisibleItemPosition == totalItemCount - 1 && isScrollingDown) {
                loadMore();
            }

            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItemPosition = lm.findFirstVisibleItemPosition();
            Rect visibleRect = new Rect();
            recyclerView.getGlobalVisibleRect(visibleRect);
            int[] location = new int[2];
            recyclerView.getLocationOnScreen(location);
            int top = location[1];
            // Child i maps to adapter position firstVisibleItemPosition + i. If the first position
            // is -1, the first check fails at i = 0 and no rows are scanned.
            for (int i = 0; i + firstVisibleItemPosition >= 0 && i + firstVisibleItemPosition < totalItemCount && i < recyclerView.getChildCount(); i++) {
                // The cast requires every row view to be a ViewGroup.
                ViewGroup viewGroup = (ViewGroup) recyclerView.getChildAt(i);
                if (viewGroup == null) {
                    continue;
                }
                int objTop = viewGroup.getTop();
                for (int j = 0; j < viewGroup.getChildCount(); j++) {
                    View mediaContainer = viewGroup.getChildAt(j);
                    if (mediaContainer instanceof FrameLayout) {

                        // - 当container在屏幕上半部时
                        int threshold = ScreenUtils2.getScreenHeight() / 2;
                        int[] viewContainerLocation = new int[2];
                        mediaContainer.getLocationOnScreen(viewContainerLocation);
                        int viewContainerSceenTop = viewContainerLocation[1];

                        // Example: list top 200 and screen height 1920 give a selection window of
                        // 200..960. The break only ends this row's inner scan, so later rows can
                        // also fire onItemSelected in the same pass. A negative top reports
                        // currentPosition, not this row, as scrolled out.
                        if (viewContainerSceenTop >= top && viewContainerSceenTop <= threshold) {
                            currentPosition = i + firstVisibleItemPosition;
                            onItemSelected(currentPosition);
                            break;
                        } else if (viewContainerSceenTop < 0) {
                            // 滑动离开
                            onItemScrolledOut(currentPosition);
                        }  else if (viewContainerSceenTop > 0 && viewContainerSceenTop < ScreenUtils2.getScreenHeight() / 3) {
                            // 滑动到下一个
                            onItemApproaching(i + firstVisibleItemPosition);
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts at 0 and changes only when a row is selected, so onItemScrolledOut receives the last
     * selected position.
     */
    public int currentPosition = 0;

    /**
     * No-op by default; subclasses override only the hooks they need.
     */
    public void onItemApproaching(int i) {}
    public void onItemSelected(int i) {}
    public void onItemScrolledOut(int i) {}

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            isScrollingDown = true;
        } else {
            isScrollingDown = false;
        }
    }

    /**
     * Nothing here stops repeated calls; every settle that meets the bottom-and-downward test
     * invokes it again.
     */
    public abstract void loadMore();
}
