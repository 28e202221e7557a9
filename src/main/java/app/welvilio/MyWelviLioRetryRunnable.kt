/*
 * Retries the group list load: unless the activity is destroyed, it shows the loading message and
 * then calls loadFans.
 */
package app.welvilio

import com.app.user.welvilio.MyWelviLioActivity

class MyWelviLioRetryRunnable constructor(val outer: MyWelviLioActivity) : Runnable {

    override fun run() {
        if (outer.isActivityDestroyed()) {
            return
        }
        outer.showLoadingMessage()
        outer.loadFans()
    }
}
