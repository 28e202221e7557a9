// Stand-in for Android-PullToRefresh (customised build): com.handmark.pulltorefresh.library.PullToRefreshRecyclerView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can be pulled at its start or end to refresh. Subclasses build the view
 * under either name (createRefreshableView or a) and say when the end is reached under either
 * name (isReadyForPullEnd or f).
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

    @Override
    protected T createRefreshableView(Context context, AttributeSet attrs) {
        return a(context, attrs);
    }

    /** Short name of {@link #createRefreshableView}: a plain RecyclerView unless overridden. */
    @SuppressWarnings("unchecked")
    protected T a(Context context, AttributeSet attrs) {
        return (T) new RecyclerView(context, attrs);
    }

    /** Short name of {@link #isReadyForPullEnd()}. */
    public boolean f() {
        return super.isReadyForPullEnd();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return f();
    }
}
