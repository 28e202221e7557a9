/*
 * A Runnable singleton that starts HostCheckManager's background check each time it runs.
 */
package app.hostcheck

import com.app.http.check.HostCheckManager

object ManagerRefreshTask : Runnable {
    override fun run() {
        HostCheckManager.startBackgroundCheck()
    }
}
