/*
 * Wraps a plain RecyclerView in the pull-to-refresh library and tells the library when the
 * pull-from-end gesture may start.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MyPullToRefreshRecyclerView extends PullToRefreshRecyclerView<RecyclerView> {
    public MyPullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public MyPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPullToRefreshRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public MyPullToRefreshRecyclerView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    // True once the list is scrolled to its end
    @Override
    public boolean isReadyForPullEnd() {
        RecyclerView refreshableView = getRefreshableView();
        if (null != refreshableView) {
            // The bottom is showing when visible height plus scrolled distance reaches the total
            // content height, as with extent 800 and offset 1200 against range 2000. Content
            // shorter than the view also passes, with offset 0.
            if (refreshableView.computeVerticalScrollExtent() + refreshableView.computeVerticalScrollOffset() >= refreshableView.computeVerticalScrollRange()) {
                return true;
            }
        }
        // A null inner view counts as not ready.
        return false;
    }

    @Override
    public RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // The library calls this to create the inner list, which gets the same attributes as the
        // wrapper.
        return new RecyclerView(context, attrs);
    }
}
