/*
 * Extends SwipeRefreshLayout so that, when CommonsSDK.isMatchProduct() is true, every layout
 * request also queues a measure and layout at the current bounds, run on a later message-loop
 * turn.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.LogHelper;

public class MatchSwipeRefreshLayout extends SwipeRefreshLayout {
    public MatchSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public MatchSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posting defers the work until after the current request is handled, and one runnable is
        // queued per call.
        if(CommonsSDK.isMatchProduct()){
            post(new Runnable() {
                @Override
                public void run() {
                    relayout();
                }
            });
        }

    }

    public void relayout() {
        LogHelper.d("MatchSwipeRefreshLayout", "reLayout getWidth = "+getWidth()+", getHeight = "+getHeight());
        // Skipped while width or height is 0, which is the case before the first layout.
        if(getWidth() > 0 && getHeight() > 0) {
            // Measures with exact specs equal to the present size, so the result cannot change the
            // view's own dimensions.
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
            // Width and height keep their values; left and top stay where they are.
            layout(getLeft(), getTop(),
                    getLeft() + getWidth(), getTop() + getHeight());
        }
    }
}
