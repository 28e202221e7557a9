/*
 * Wraps a plain RecyclerView in the pull-to-refresh base class and allows the pull-from-end
 * gesture only when the list is scrolled to its bottom.
 */
package com.app.game.pkgame.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView

class PullRefreshRecyclerView : PullToRefreshRecyclerView<RecyclerView> {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun createRefreshableView(context: Context, attrs: AttributeSet?): RecyclerView {
        // attrs are passed on so the inner RecyclerView gets the same XML attributes.
        return RecyclerView(context, attrs)
    }

    override fun isReadyForPullEnd(): Boolean {
        var b = false
        val refreshableView = refreshableView
        if (refreshableView != null) {
            val extent = refreshableView.computeVerticalScrollExtent()
            val range = refreshableView.computeVerticalScrollRange()
            val offset = refreshableView.computeVerticalScrollOffset()
            // The list counts as at its bottom when the visible extent plus the offset reaches the
            // range. For example, extent 500 + offset 1500 >= range 2000. Content shorter than the
            // view also passes.
            if (extent + offset >= range) {
                b = true
            }
        }
        return b
    }
}
