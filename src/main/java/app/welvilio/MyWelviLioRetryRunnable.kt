package app.welvilio

import com.app.user.welvilio.MyWelviLioActivity

class MyWelviLioRetryRunnable constructor(val outer: MyWelviLioActivity.RetryAction) : Runnable {

    override fun run() {
        // Does nothing once the activity is destroyed, so no loading UI is shown on it.
        if (outer.activity.isActivityDestroyed()) {
            return
        }
        outer.activity.showLoadingMessage()
        MyWelviLioActivity.refreshFromStatic(outer.activity)
    }
}
