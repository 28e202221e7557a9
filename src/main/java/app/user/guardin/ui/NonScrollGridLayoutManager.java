/*
 * Grid layout manager that refuses scrolling on both axes, so its RecyclerView shows items in a
 * fixed grid of the given span count.
 */
package app.user.guardin.ui;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.user.guardin.GuardPurchaseDialog;

/**
 * 禁止滚动的GridLayoutManager
 */
public class NonScrollGridLayoutManager extends GridLayoutManager {

    public NonScrollGridLayoutManager(GuardPurchaseDialog dialog, Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }
}
