/*
 * Extends RecyclerView so that, when CommonsSDK.isMatchProduct() is true, each layout request is
 * followed on the next message-loop turn by a forced measure and layout at the view's current size
 * and position.
 */
package com.app.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.live.utils.CommonsSDK;
import com.ralviria.recordlib.service.util.LogHelper;

public class MatchRecyclerView extends RecyclerView {
    public MatchRecyclerView(@NonNull Context context) {
        super(context);
    }

    public MatchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MatchRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Every call posts its own runnable, so several requests in a row lead to several
        // relayouts.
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
        LogHelper.d("MatchRecyclerView", "reLayout getWidth = "+getWidth()+", getHeight = "+getHeight());
        // A zero size means the view has not been laid out yet, so it is skipped and the normal
        // layout pass handles it.
        if(getWidth() > 0 && getHeight() > 0) {
            // EXACTLY specs pin the measure to the current width and height, so children are laid
            // out against unchanged bounds.
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
            // Size and position stay the same; left 0 and width 100 gives 0 to 100.
            layout(getLeft(), getTop(),
                    getLeft() + getWidth(), getTop() + getHeight());
        }
    }
}
