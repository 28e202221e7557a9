/*
 * Hosts a top view and a draggable content view, and uses a ViewDragHelper to slide the content
 * view vertically between a collapsed position (collapseOffset plus top padding) and the top
 * view's height. currentTop is the shared position: drag callbacks, settleTo and onLayout all
 * write it, and onLayout places both children from it. Drag callbacks also keep slideOffset and
 * state up to date, and a release settles the content view at one of the two bounds. When the
 * panel is fully collapsed, move events are forwarded to the content view as a new gesture. The
 * panel state survives recreation through SavedState. onFinishInflate must bind both children
 * before any layout or touch handling, because those paths dereference them.
 */
package com.app.user.view;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import app.common.dialog.DragTopRunnable;

public class DragTopLayout extends FrameLayout {
    /**
     * Bound in onFinishInflate, either by the two configured ids or as the first and second child.
     */
    public View topView;
    public View contentView;

    public ViewDragHelper dragHelper;

    //Collapsed status options area height
    public int collapseOffset;
    /**
     * Set to the full layout height on every onLayout and reported to the drag helper as the
     * vertical range, so it is 0 until the first layout.
     */
    public int verticalDragRange;
    /**
     * Computed as (currentTop - collapseOffset) / (topViewHeight - collapseOffset) and only in
     * onViewPositionChanged, so it starts at 0; e.g. collapseOffset 100, topViewHeight 500,
     * currentTop 300 gives 0.5; onTouchEvent tests it for exactly 0.
     */
    public float slideOffset;
    /**
     * Target y of the content view's top edge, read by onLayout to position both children.
     */
    public int currentTop;
    /**
     * Last measured height of the top view, refreshed in onLayout; it is both the drag clamp's
     * upper bound and the expand target.
     */
    public int topViewHeight;
    public boolean dragEnabled = true;

    public float overlapFactor = 1.5f;

    /**
     * When true, the drag clamp keeps only a lower limit at the top padding and has no upper
     * limit.
     */
    public boolean pinnedToTop = false;//whether the dragged view is pinned to the top

    /**
     * Top view layout id
     */
    public int topViewId = -1;

    /**
     * Drag content view layout id
     */
    public int contentViewId = -1;

    /**
     * When true, a touch that lands on the top view captures the content view instead.
     */
    public boolean captureTopView = true;

    /**
     * Whether the start of the current gesture has been recorded
     */
    public boolean touchStarted = false;
    /**
     * Trigger content drag gestures
     */
    public boolean contentDispatching = false;
    /**
     * Touch gesture point Y coordinates, prevent repeated triggers
     */
    public float touchStartY = Float.MAX_VALUE;

    public PanelState state = PanelState.EXPANDED;

    public boolean refreshing;

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initialisers run before this constructor body, so dragCallback already exists when
        // initDragHelper passes it to the helper.
        initDragHelper();
    }

    public final void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
        // Re-applies the current offset; the content view is still null here, so the resize step
        // does nothing.
        setCollapseOffset(collapseOffset);
        state = PanelState.EXPANDED;
    }

    public final void updateContentHeight() {
        // Skipped until the content view has a measured height; it then fills the space below the
        // collapse offset, e.g. height 1800 and offset 200 give 1600.
        if (contentView != null && contentView.getHeight() != 0) {
            ViewGroup.LayoutParams contentLayoutParams = contentView.getLayoutParams();
            contentLayoutParams.height = getHeight() - collapseOffset;
            contentView.setLayoutParams(contentLayoutParams);
        }
    }

    public final void settleTo(boolean enableAnimation, int dstPosition) {
        // The animated path slides via the drag helper and relies on computeScroll for frames; the
        // plain path relies on onLayout reading currentTop.
        currentTop = dstPosition;
        if (enableAnimation) {
            dragHelper.smoothSlideViewTo(contentView, getPaddingStart(), currentTop);
            postInvalidate();
        } else {
            requestLayout();
        }
    }

    public final void resetTouchState() {
        touchStarted = false;
        contentDispatching = false;
        // Restoring the MAX_VALUE sentinel makes the "finger moved below start" check in
        // onTouchEvent false until a new forwarded gesture records its start.
        touchStartY = Float.MAX_VALUE;
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle animation by one step; another frame is requested while it
        // reports more to do.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Expands the panel so the whole top view is shown
     *
     * @param enableAnimation Whether the presence of animation
     */
    public void expand(boolean enableAnimation) {
        // Before the content view is measured, only the state is recorded, and onLayout later
        // places the panel from it.
        if (contentView.getHeight() == 0) {
            state = PanelState.EXPANDED;
        } else {
            settleTo(enableAnimation, topViewHeight);
        }
    }

    /**
     * Collapses the panel down to the collapse offset
     *
     * @param enableAnimation Whether the presence of animation
     */
    public void collapse(boolean enableAnimation) {
        if (contentView.getHeight() == 0) {
            state = PanelState.COLLAPSED;
        } else {
            // Includes top padding so the target matches the clamp's lower bound.
            settleTo(enableAnimation, collapseOffset + getPaddingTop());
        }
    }

    /**
     * Get the height of the top area that stays visible when collapsed
     *
     * @return the collapse offset
     */
    public int getCollapseOffset() {
        return collapseOffset;
    }

    /**
     * Set slipping down the distance interface will reveal at the top of part of the control position
     *
     * @param collapseOffset
     * @return
     */
    public DragTopLayout setCollapseOffset(int collapseOffset) {
        // Returns this for chaining and resizes the content view to the new offset.
        this.collapseOffset = collapseOffset;
        updateContentHeight();
        return this;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public PanelState getState() {
        return state;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // At least two children are required, and the ids must be given together or not at all.
        if (getChildCount() < 2) {
            throw new RuntimeException("Content view must contains two child views at least.");
        }

        if (topViewId != -1 && contentViewId == -1) {
            throw new IllegalArgumentException("You have set \"dtlTopView\" but not \"dtlDragContentView\". Both are required!");
        }

        if (contentViewId != -1 && topViewId == -1) {
            throw new IllegalArgumentException("You have set \"dtlDragContentView\" but not \"dtlTopView\". Both are required!");
        }

        if (contentViewId != -1 && topViewId != -1) {
            topView = findViewById(topViewId);
            contentView = findViewById(contentViewId);
            if (topView == null) {
                throw new IllegalArgumentException(new StringBuilder().append("\"dtlTopView\" with id = \"@id/").append(getResources().getResourceEntryName(topViewId)).append("\" has NOT been found. Is a child with that id in this ").append(DragTopLayout.class.getSimpleName()).append("?").toString());
            }

            if (contentView == null) {
                throw new IllegalArgumentException(new StringBuilder().append("\"dtlDragContentView\" with id = \"@id/").append(getResources().getResourceEntryName(contentViewId)).append("\" has NOT been found. Is a child with that id in this ").append(DragTopLayout.class.getSimpleName()).append("?").toString());
            }

            return;
        }

        // Without ids, the first child is the top view and the second is the content view.
        topView = getChildAt(0);
        contentView = getChildAt(1);
    }

    // Sliding state of the panel
    public enum PanelState {
        COLLAPSED(0), EXPANDED(1), SLIDING(2);

        public int asInt;

        PanelState(int i) {
            asInt = i;
        }

        /**
         * Any number other than 0 or 2 maps to EXPANDED.
         */
        public static PanelState fromInt(int num) {
            switch (num) {
                case 0:
                    return COLLAPSED;
                case 2:
                    return SLIDING;
                default:
                    return EXPANDED;
            }
        }

        public int toInt() {
            return asInt;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // A NullPointerException from the helper is logged and treated as not intercepting.
            return dragEnabled && dragHelper.shouldInterceptTouchEvent(ev);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
    }

    // callback
    public ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            if (pinnedToTop) {//when pinned to top, top view will always stay on the top.
                return Math.max(top, getPaddingTop());
            }
            // Keeps the content top between paddingTop + collapseOffset and topViewHeight; with
            // offset 100, padding 0 and height 500, a proposed 620 becomes 500 and 40 becomes 100.
            int topBound = topViewHeight;
            int bottomBound = getPaddingTop() + collapseOffset;
            return Math.min(topBound, Math.max(top, bottomBound));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero range is what lets the helper start a vertical drag.
            return verticalDragRange;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // The new position is stored and a layout is requested so both children follow the
            // finger.
            currentTop = top;
            requestLayout();
            slideOffset = (float) (currentTop - collapseOffset) / (topViewHeight - collapseOffset);
            // Any real drag movement ends forwarding to the content view.
            if (contentDispatching) {
                resetTouchState();
            }
            //Update state
            if (currentTop <= collapseOffset + getPaddingTop()) {
                state = PanelState.COLLAPSED;
            } else if (currentTop >= topView.getHeight()) {
                state = PanelState.EXPANDED;
            } else {
                state = PanelState.SLIDING;
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            int finalTop;
            // Collapses unless the release moves downward (yvel > 0) or the top is past
            // topViewHeight, which the clamp allows only when pinned; e.g. yvel 0 at top 400
            // collapses, and yvel 300 expands.
            if (!(yvel > 0) && currentTop <= topViewHeight) {
                //Collapse to the top
                finalTop = collapseOffset + getPaddingTop();
            } else {
                //Expand to the top view height
                finalTop = topViewHeight + getPaddingTop();
            }
            // Starts the settle animation; the invalidate makes computeScroll drive it frame by
            // frame.
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), finalTop);
            postInvalidate();
        }

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // A touch on the top view captures the content view directly; false is returned
            // because the capture is already done.
            if (child == topView && captureTopView) {
                dragHelper.captureChildView(contentView, pointerId);
                return false;
            }

            return child == contentView;
        }
    };

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        verticalDragRange = getHeight();
        // Captured before currentTop may change, because the content view is laid out from this
        // older value.
        int oldCurrentTop = currentTop;
        int newTopViewHeight = topView.getHeight();
        // When the top view's height changes, an expanded panel follows the new height and posts a
        // DragTopRunnable with it. A collapsed panel moves to collapseOffset without padding, and
        // a sliding one keeps its position.
        if (topViewHeight != newTopViewHeight) {
            if (state == PanelState.EXPANDED) {
                currentTop = newTopViewHeight;
                Handler handler = new Handler();
                DragTopRunnable runnable = new DragTopRunnable(this, newTopViewHeight);
                handler.post(runnable);
            } else if (state == PanelState.COLLAPSED) {
                currentTop = collapseOffset;
            }
            topViewHeight = newTopViewHeight;
        }

        updateContentHeight();
        // The top view's bottom edge sits at currentTop, so it slides up as the panel collapses;
        // e.g. height 500 and currentTop 300 give bounds -200 to 300 when its padding is 0.
        topView.layout(l, Math.min(topView.getPaddingTop(), currentTop - topViewHeight), r, currentTop);
        contentView.layout(l, oldCurrentTop, r, oldCurrentTop + contentView.getHeight());
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // A state of a different type restores only the empty base state.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // The saved state is re-applied without animation; SLIDING is restored as an expansion.
        this.state = PanelState.fromInt(ss.savedPanelState);
        if (this.state == PanelState.COLLAPSED) {
            collapse(false);
        } else {
            expand(false);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.savedPanelState = state.toInt();
        return ss;
    }

    public static class SavedState extends BaseSavedState {
        public int savedPanelState;

        public SavedState(Parcelable states) {
            super(states);
        }

        public SavedState(Parcel in) {
            super(in);
            savedPanelState = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(savedPanelState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        // While forwarding to the content view, the drag helper is bypassed.
        if (!contentDispatching) {
            try {
                dragHelper.processTouchEvent(ev);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A move with the panel fully collapsed is handed to the content view; the first one is
        // rewritten as ACTION_DOWN so the child sees a gesture start at touchStartY.
        if (action == MotionEvent.ACTION_MOVE && slideOffset == 0) {
            //Fully collapsed: pass the events on to the content view
            contentDispatching = true;
            if (!touchStarted) {
                touchStartY = ev.getY();
                ev.setAction(MotionEvent.ACTION_DOWN);
                touchStarted = true;
            }
            contentView.dispatchTouchEvent(ev);
        }
        //Stop passing events on once the finger moves down
        if (contentDispatching && touchStartY < ev.getY()) {
            resetTouchState();
        }
        // Up and cancel always reach the content view so any gesture it started can end.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            resetTouchState();
            contentView.dispatchTouchEvent(ev);
        }
        // Every event is consumed so the rest of the gesture keeps arriving here.
        return true;
    }
}
