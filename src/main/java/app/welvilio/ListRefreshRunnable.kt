/*
 * Ends the pull-to-refresh state of the activity's recycler_view list; when no view has that id,
 * nothing happens.
 */
package app.welvilio

import com.app.live.R
import com.app.user.welvilio.MyWelviLioActivity
import com.handmark.pulltorefresh.library.PullToRefreshListView

class ListRefreshRunnable constructor(val activity: MyWelviLioActivity) : Runnable {
    override fun run() {
        val list = activity.findViewById<android.view.View>(R.id.recycler_view) as PullToRefreshListView?
        list?.onRefreshComplete()
    }
}
