/*
 * Logs the status of a check-list result. On status 1 with a HostCheckPlan, it caches the plan in
 * HostCheckManager.cachedData and invokes the callback.
 */
package app.hostcheck

import com.app.http.check.HostCheckManager
import app.net.callback.ResultCallback

class ManagerCheckListCallback(private val callback: (HostCheckPlan) -> Unit) :
    ResultCallback {
    override fun onResult(status: Int, data: Any?) {
        HostCheckManager.log("HostCheckManager checkList " + status)
        if (status == 1 && data is HostCheckPlan) {
            // Only the first plan is kept; once cachedData is set, later results are dropped and
            // the callback is not invoked.
            if (HostCheckManager.cachedData == null) {
                HostCheckManager.cachedData = data
                callback.invoke(data)
            }
        }
    }
}
