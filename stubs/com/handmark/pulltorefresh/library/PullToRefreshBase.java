// Stand-in for Android-PullToRefresh (customised build): com.handmark.pulltorefresh.library.PullToRefreshBase.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical wrapper around one scrolling view (list, grid or recycler view) that lets the user
 * pull past its start or its end to ask for a refresh. A header and a footer row sit just outside
 * the visible area and come into view while pulled. Releasing a pull that went far enough, or a
 * call to setRefreshing, calls the listener the code set; onRefreshComplete ends
 * the refresh and hides the row again. The mode the code sets says which ends may be pulled.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** How much a finger move is damped before it moves the view. */
    private static final float FRICTION = 2.0f;

    /** Which ends of the view may be pulled. */
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH,
        /** The older name for pulling from the end. */
        PULL_UP_TO_REFRESH;

        public boolean permitsPullToRefresh() {
            return this != DISABLED;
        }

        public boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        public boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    /** Where a pull stands. */
    public enum State {
        RESET,
        PULL_TO_REFRESH,
        RELEASE_TO_REFRESH,
        REFRESHING,
        OVERSCROLLING
    }

    /** The direction the wrapped view scrolls in. */
    public enum Orientation {
        VERTICAL,
        HORIZONTAL
    }

    /** The look of the header and footer; the stand-in draws one look for all. */
    public enum AnimationStyle {
        ROTATE,
        FLIP
    }

    /** Told when a refresh starts, whichever end was pulled. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Told which end was pulled. */
    public interface OnRefreshListener2<V extends View> {
        /** Pull down from the start. */
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        /** Pull up from the end. */
        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private Mode mode = Mode.PULL_FROM_START;
    /** The end being pulled or refreshed now: PULL_FROM_START or PULL_FROM_END. */
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private T refreshableView;
    private LoadingLayout headerLayout;
    private LoadingLayout footerLayout;
    private int loadingHeight;
    private int touchSlop;
    private float initialY;
    private boolean beingDragged;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        this.mode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, mode);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        loadingHeight = Math.round(56 * context.getResources().getDisplayMetrics().density);
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context, attrs);
        // The wrapped view may be built from the wrapper's own layout attributes: it must not
        // share the wrapper's id nor stay hidden with it.
        refreshableView.setId(View.NO_ID);
        refreshableView.setVisibility(View.VISIBLE);
        addView(headerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerLayout, new LayoutParams(LayoutParams.MATCH_PARENT, loadingHeight));
        // The header and footer rows lie just outside the visible area until pulled in.
        setPadding(0, -loadingHeight, 0, -loadingHeight);
    }

    /** Builds the view this wrapper holds. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view is scrolled to its start. */
    protected boolean isReadyForPullStart() {
        return !refreshableView.canScrollVertically(-1);
    }

    /** True when the wrapped view is scrolled to its end. */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public State getState() {
        return state;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    /** Over-scrolling the wrapped view pulls the wrapper too; always on here. */
    public boolean isPullToRefreshOverScrollEnabled() {
        return true;
    }

    /** Replaces any listener set before. */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    /** Replaces any listener set before. */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** Starts a refresh from the code, as if the start (or, when only the end may be pulled, the end) had been pulled. */
    public void setRefreshing(boolean doScroll) {
        if (!isRefreshing() && mode.permitsPullToRefresh()) {
            currentMode = mode.showHeaderLoadingLayout() ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
            setState(State.REFRESHING);
        }
    }

    /** Ends a running refresh and hides the header or footer. */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    /** The labels and icon of the header (includeStart) and/or the footer (includeEnd). */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLayout layout : chosen()) {
                    layout.setLastUpdatedLabel(label);
                }
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                for (LoadingLayout layout : chosen()) {
                    layout.setLoadingDrawable(drawable);
                }
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                for (LoadingLayout layout : chosen()) {
                    layout.setPullLabel(pullLabel);
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                for (LoadingLayout layout : chosen()) {
                    layout.setRefreshingLabel(refreshingLabel);
                }
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                for (LoadingLayout layout : chosen()) {
                    layout.setReleaseLabel(releaseLabel);
                }
            }

            private LoadingLayout[] chosen() {
                if (includeStart && includeEnd) {
                    return new LoadingLayout[]{headerLayout, footerLayout};
                }
                return new LoadingLayout[]{includeStart ? headerLayout : footerLayout};
            }
        };
    }

    /** Moves the wrapper so that value pixels of the header (negative) or footer (positive) show. */
    public final void setHeaderScroll(int value) {
        scrollTo(0, value);
    }

    /**
     * Moves to a new state: REFRESHING shows the pulled end's row and calls the listener, RESET
     * hides both rows. The extra flags are accepted and not needed here.
     */
    public final void setState(State newState, boolean... params) {
        state = newState;
        LoadingLayout layout = currentMode == Mode.PULL_FROM_START ? headerLayout : footerLayout;
        switch (newState) {
            case RESET:
                headerLayout.show(State.RESET);
                footerLayout.show(State.RESET);
                setHeaderScroll(0);
                break;
            case PULL_TO_REFRESH:
            case RELEASE_TO_REFRESH:
                layout.show(newState);
                break;
            case REFRESHING:
                layout.show(newState);
                setHeaderScroll(currentMode == Mode.PULL_FROM_START ? -loadingHeight : loadingHeight);
                callRefreshListener();
                break;
            default:
                break;
        }
    }

    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /** Starts a drag once the finger has moved past the slop towards an end that may be pulled. */
    private boolean startDragIfPulled(float y) {
        float dy = y - initialY;
        if (!beingDragged && Math.abs(dy) > touchSlop) {
            if (dy > 0 && mode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                currentMode = Mode.PULL_FROM_START;
                beingDragged = true;
            } else if (dy < 0 && mode.showFooterLoadingLayout() && isReadyForPullEnd()) {
                currentMode = Mode.PULL_FROM_END;
                beingDragged = true;
            }
        }
        return beingDragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return startDragIfPulled(event.getY());
            default:
                beingDragged = false;
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPullToRefresh() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only reached when the wrapped view took no touch, e.g. while it is empty.
                initialY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfPulled(event.getY())) {
                    int distance = Math.round((initialY - event.getY()) / FRICTION);
                    distance = currentMode == Mode.PULL_FROM_START ? Math.min(distance, 0) : Math.max(distance, 0);
                    setHeaderScroll(distance);
                    setState(Math.abs(distance) >= loadingHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /** The header or footer row: one line of text for the state, with an optional icon. */
    private static final class LoadingLayout extends TextView implements ILoadingLayout {
        private CharSequence pullLabel = "Pull to refresh";
        private CharSequence releaseLabel = "Release to refresh";
        private CharSequence refreshingLabel = "Loading";
        private CharSequence lastUpdatedLabel;
        private State shown = State.RESET;

        LoadingLayout(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            show(State.RESET);
        }

        void show(State state) {
            shown = state;
            CharSequence label = state == State.REFRESHING ? refreshingLabel
                    : state == State.RELEASE_TO_REFRESH ? releaseLabel : pullLabel;
            if (lastUpdatedLabel != null && lastUpdatedLabel.length() > 0) {
                setText(label + "\n" + lastUpdatedLabel);
            } else {
                setText(label);
            }
        }

        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            lastUpdatedLabel = label;
            show(shown);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        @Override
        public void setPullLabel(CharSequence pullLabel) {
            this.pullLabel = pullLabel;
            show(shown);
        }

        @Override
        public void setRefreshingLabel(CharSequence refreshingLabel) {
            this.refreshingLabel = refreshingLabel;
            show(shown);
        }

        @Override
        public void setReleaseLabel(CharSequence releaseLabel) {
            this.releaseLabel = releaseLabel;
            show(shown);
        }
    }
}
