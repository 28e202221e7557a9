package base.app.support.list

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.app.kotlin.listadatper.InflateListAdapter
import com.app.kotlin.listadatper.InflateViewHolder

/**
 * A fragment's list adapter, made on first use: each row inflates layoutId and is bound by binder
 * with the row's item.
 */
fun <T : Any> Fragment.listAdapter(@LayoutRes layoutId: Int, binder: InflateViewHolder<T>.(T) -> Unit): Lazy<InflateListAdapter<T>> =
    lazy { InflateListAdapter<T>(requireContext(), layoutId) { holder, item -> holder.binder(item) } }

/**
 * Calls onBottom each time scrolling stops with the list at its end.
 */
fun RecyclerView.addScollBottomListener(onBottom: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                onBottom()
            }
        }
    })
}
