/*
 * Grid layout manager that refuses vertical scrolling, so the grid cannot scroll vertically; the
 * dialog argument is accepted but unused.
 */
package app.live.dialog.helper;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.live.activity.dialog.SittingResultDialog;

public class NonScrollingGridLayoutManager extends GridLayoutManager{
    public NonScrollingGridLayoutManager(SittingResultDialog dialog, Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
