/*
 * Handles the result of fetching the host check list for HostCheckActivity and logs the status.
 * Status 1 with a HostCheckPlan payload starts checking the plan's hosts. Any other result falls
 * back to HostCheckManager.fetchCheckList, whose plan also goes to startCheckList, but only when
 * the network is connected.
 */
package app.hostcheck

import app.image.AppUtils
import app.net.callback.ResultCallback
import com.app.http.check.HostCheckActivity
import com.app.http.check.HostCheckManager

class HostCheckListCallback(private val activity: HostCheckActivity) : ResultCallback {
    override fun onResult(status: Int, data: Any?) {
        activity.appendLog("fetchCheckList-checkHostUrl reuslt: " + status)
        // Both conditions must hold; a success status with another payload type still takes the
        // fallback path.
        if (status == 1 && data is HostCheckPlan) {
            activity.startCheckList(data.hosts)
        } else {
            AppHelper.getHostContext()
            var networkAvailable: Boolean = false
            networkAvailable = AppUtils.isNetworkConnected()

            if (networkAvailable) {
                activity.appendLog("fetchCheckList-checkHostUrl fail!! use HostCheckManager.fetchCheckList")
                // Skips the fallback once the activity is finishing, because the fallback's
                // callback would call startCheckList on that activity.
                if (!activity.isFinishing()) {
                    HostCheckManager
                        .fetchCheckList({ checkHostPlan: HostCheckPlan ->
                            activity.startCheckList(
                                checkHostPlan.hosts
                            )
                        })
                }
            } else {
                activity.appendLog("Network unavailable!!!")
            }
        }
    }
}
