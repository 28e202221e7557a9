// Stand-in for Android-PullToRefresh (customised build): com.handmark.pulltorefresh.library.PullToRefreshRecyclerView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can be pulled at its start or end to refresh. Subclasses may build another
 * view (createRefreshableView) and say when the end is reached (isReadyForPullEnd).
 */
public class PullToRefreshRecyclerView<T extends RecyclerView> extends PullToRefreshBase<T> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshRecyclerView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    /** A plain RecyclerView unless overridden. */
    @Override
    @SuppressWarnings("unchecked")
    protected T createRefreshableView(Context context, AttributeSet attrs) {
        return (T) new RecyclerView(context, attrs);
    }
}
