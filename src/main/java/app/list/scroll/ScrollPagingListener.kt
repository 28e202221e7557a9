/*
 * Calls block when a scroll comes to rest with the last item visible, for loading the next page.
 * onScrolled records the last visible position and onScrollStateChanged checks it on each state
 * change.
 */
package app.list.scroll

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ScrollPagingListener(private val block: () -> Unit) : RecyclerView.OnScrollListener() {
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    /**
     * Updated only in onScrolled, so it stays 0 until the list scrolls.
     */
    private var lastVisiblePosition = 0
    private var lastPositions: IntArray? = null
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        scrollState = newState
        val layoutManager = recyclerView.layoutManager
        val childCount = layoutManager?.childCount ?: 0
        val totalCount = layoutManager?.itemCount ?: 0
        // With 20 items and position 19 visible, 19 >= 19 fires block; an empty list has no
        // children and never fires.
        if (childCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalCount - 1) {
            block.invoke()
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager
        when (layoutManager) {
            is GridLayoutManager -> {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
            }
            is StaggeredGridLayoutManager -> {
                // Sized to spanCount once and reused; the largest per-span position counts as the
                // last visible one.
                if (lastPositions == null) {
                    lastPositions = IntArray(layoutManager.spanCount)
                }
                layoutManager.findLastVisibleItemPositions(lastPositions)
                lastVisiblePosition = lastPositions!!.maxOrNull()!!
            }
            else -> {
                // A null layout manager also reaches this branch.
                throw RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager")
            }
        }
    }
}
