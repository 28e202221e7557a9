package com.app.user;

import android.view.View;

import app.net.callback.ScreenUtils2;

import com.app.user.view.StaggeredAutoScroManager;

public class VideoSayHiFragment$4 implements View.OnClickListener {
    public final VideoSayHiFragment fragment;

    public VideoSayHiFragment$4(VideoSayHiFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Scrolls back before reloading. If item 0 is visible in any span, it scrolls left by child
     * 0's left edge plus 400 dp. For example, left -50 px with 400 dp as 800 px gives
     * scrollBy(-750). Otherwise it jumps to position 0.
     */
    @Override
    public void onClick(View view) {
        this.fragment.recyclerView.stopScroll();
        boolean isFirstVisible = false;
        int[] findFirstVisibleItemPositions = ((StaggeredAutoScroManager) this.fragment.recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
        int i = 0;
        while (i < findFirstVisibleItemPositions.length) {
            if (findFirstVisibleItemPositions[i] == 0) {
                isFirstVisible = true;
                break;
            }
            i++;
        }
        if (isFirstVisible) {
            this.fragment.recyclerView.scrollBy(-1 * (this.fragment.recyclerView.getChildAt(0).getLeft() + ScreenUtils2.dpToPx(400.0F)), 0);
        } else {
            this.fragment.recyclerView.scrollToPosition(0);
        }
        this.fragment.pullToRefresh();
    }
}
