/*
 * Wraps a plain RecyclerView for a pull-to-refresh container and reports when it is scrolled to
 * its bottom, so a pull from the end can begin.
 */
package com.app.live.activity.fragment

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView

class RefreshRecyclerView : PullToRefreshRecyclerView<RecyclerView> {

    protected constructor() : super(null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)


    override fun createRefreshableView(context: Context, attrs: AttributeSet?): RecyclerView {
        return RecyclerView(context, attrs)
    }


    override fun isReadyForPullEnd(): Boolean {
        var ready = false
        refreshableView?.run {
            val visibleCount = computeVerticalScrollExtent()
            // The list counts as at its end once offset plus visible extent reaches the range,
            // e.g. offset 900 plus extent 100 against range 1000.
            if (computeVerticalScrollOffset() + visibleCount >= computeVerticalScrollRange())
                ready = true
        }
        return ready
    }



}
