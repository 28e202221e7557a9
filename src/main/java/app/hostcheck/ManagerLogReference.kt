/*
 * Wraps HostCheckManager.log as a one-argument function that takes the log text.
 */
package app.hostcheck

import com.app.http.check.HostCheckManager

class ManagerLogReference(private val manager: HostCheckManager) : (String) -> Unit {
    override fun invoke(logText: String) {
        manager.log(logText)
    }
}
