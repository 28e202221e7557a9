/*
 * Each swipe-to-refresh gesture asks the recently fragment to request its first page again.
 */
package app.follow.fragment.callbacks

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.app.follow.fragment.RecentlyFragment

class RecentlyRefreshListener(val fragment: RecentlyFragment): SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.requestFirstPage();
    }
}
