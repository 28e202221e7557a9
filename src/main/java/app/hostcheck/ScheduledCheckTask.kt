/*
 * A Runnable that sets the given ToastController's state to 6 when it runs.
 */
package app.hostcheck

import com.app.http.check.HostCheckManager

class ScheduledCheckTask(private val task: HostCheckManager.ToastController) : Runnable {
    override fun run() {
        task.setToastState(6)
    }
}
