package com.app.search.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.log2.CommonStrings;

import com.app.livesdk.R;
import com.app.user.view.MatchSwipeRefreshLayout;

/**
 * Swipe refresh layout whose refresh indicator only responds once a given scrollable child
 * is scrolled to its top.
 */
public class SearchSwipeRefreshLayout extends MatchSwipeRefreshLayout {
    /**
     * Resolved lazily. It stays null until a child with scrollableChildId exists.
     */
    public View scrollableChild = null;

    public float downX,downY;
    public boolean refreshEnabled = true;

    /**
     * Refusing nested scroll means children cannot drive the pull through nested scrolling. Only
     * touch interception starts a refresh.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return false;
    }


    /**
     * Id of the scrollable child, read from the scrollableChildId attribute.
     */
    public int scrollableChildId=0;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public SearchSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public SearchSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImprovedSwipeLayoutAttrs);
        scrollableChildId = typedArray.getResourceId(R.styleable.ImprovedSwipeLayoutAttrs_scrollableChildId,0);
        // Children are usually not added yet while the constructor runs, so this lookup can return
        // null. canChildScrollUp retries it.
        scrollableChild = findViewById(scrollableChildId);
        typedArray.recycle();
    }

    @Override
    public boolean canChildScrollUp() {
        // The lookup is repeated on every call until the child is found, and then it is cached.
        if (scrollableChild == null) {
            scrollableChild = findViewById(scrollableChildId);
        }

        // Without the child, this layout treats the content as being at the top, so a pull can
        // start a refresh.
        if (scrollableChild == null) {
            return false;
        } else {
            int sdkInt = Build.VERSION.SDK_INT;
            if (scrollableChild instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) scrollableChild;
                int childCount = recyclerView.getChildCount();
                // An empty RecyclerView skips this check and falls through to canScrollVertically.
                if (childCount>0) {
                    View view =recyclerView.getChildAt(0);
                    // First item fully shown at the top: the list cannot scroll up
                    if(view!=null && recyclerView.getChildAdapterPosition(view)==0
                            && view.getTop()>=recyclerView.getPaddingTop()){
                        return false;
                    }
                }
            }
            // A direction of -1 asks whether the child can scroll upward.
            return ViewCompat.canScrollVertically(scrollableChild, -1);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float curX = e.getX();
        float curY = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = curX;
                downY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous intercepted move, not from the down point.
                float offsetX = Math.abs(downX - curX);
                float offsetY = Math.abs(downY - curY);
                // Leave mostly horizontal moves to the children
                if(offsetX >= offsetY){
                    return false;
                }
                downX = curX;
                downY = curY;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return super.onTouchEvent(e);
    }
    public int layoutCount;
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only the first six layouts (counts 0 through 5) are logged.
        if(layoutCount <= 5) {
            StringBuilder sb = new StringBuilder();
            sb.append("onLayout changed = ");
            sb.append(changed);
            sb.append(", l_t_r_b = ");
            sb.append(l);
            sb.append("_");
            CommonStrings.appendFourParts(sb, t, "_", r, "_");
            sb.append(b).append(", getMeasuredWidth = ").append(this.getMeasuredWidth()).append(", getMeasuredHeight = ").append(this.getMeasuredHeight()).append(", thread = ").append(Thread.currentThread().getName()).append(", mLayoutCount = ");
            CommonStrings.appendIntLog(sb, layoutCount, "SearchSwipeRefresh");
            this.layoutCount++;
        }
    }
    public int measureCount;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first six measures (counts 0 through 5) are logged.
        if(measureCount <= 5) {
            StringBuilder sb = CommonStrings.newBuilderChain("onMeasure widthMeasureSpec = ", widthMeasureSpec, ", heightMeasureSpec = ", heightMeasureSpec, ", getMeasuredWidth = ").append(this.getMeasuredWidth()).append(", getMeasuredHeight = ").append(this.getMeasuredHeight()).append(", thread = ").append(Thread.currentThread().getName()).append(", mMeasureCount = ");
            CommonStrings.appendIntLog(sb, measureCount, "SearchSwipeRefresh");
            this.measureCount++;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // While refreshEnabled is false, any request to enable is turned into disable.
        super.setEnabled(refreshEnabled && enabled);
    }

    /**
     * This only stores the flag. It takes effect on the next setEnabled call.
     */
    public void setRefreshEnable(boolean enable){
        this.refreshEnabled = enable;
    }
}
