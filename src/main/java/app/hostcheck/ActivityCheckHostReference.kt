/*
 * Turns HostCheckActivity.runSingleCheck into a three-argument function value that passes its
 * arguments through unchanged.
 */
package app.hostcheck

import com.app.http.check.HostCheckActivity

class ActivityCheckHostReference(private val activity: HostCheckActivity) :
    (String, String, Boolean) -> Boolean {
    override fun invoke(param1: String, param2: String, param3: Boolean): Boolean {
        return activity.runSingleCheck(param1, param2, param3)
    }
}
