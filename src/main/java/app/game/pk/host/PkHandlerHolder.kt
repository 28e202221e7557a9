/*
 * Keeps a Handler that release() clears of all pending messages after leaving the EventBus.
 */
package app.game.pk.host

import android.os.Handler
import de.greenrobot.event.EventBus

class PkHandlerHolder {
    lateinit var handler: Handler

    /**
     * handler must be assigned before this runs.
     */
    fun release() {
        EventBus.getDefault().unregister(this)
        handler.removeCallbacksAndMessages(null)
    }

    fun onEventMainThread(pkEvent: PkHandlerHolder.PkEvent) {
        throw NullPointerException()
    }

    class PkEvent {
    }
}
