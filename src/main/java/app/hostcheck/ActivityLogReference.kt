/*
 * Wraps HostCheckActivity.appendLog as a one-argument function that takes the log text.
 */
package app.hostcheck

import com.app.http.check.HostCheckActivity

class ActivityLogReference(private val activity: HostCheckActivity) : (String) -> Unit {
    override fun invoke(logText: String) {
        activity.appendLog(logText)
    }
}
