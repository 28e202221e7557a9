package app.game.pk.host

import android.os.Handler
import l.a.b.c

class PkHandlerHolder {
    lateinit var handler: Handler

    fun release() {
        c.b().e(this)
        // A null token removes every pending callback and message, not just one.
        handler.removeCallbacksAndMessages(null)
    }

    fun onEventMainThread(pkEvent: PkHandlerHolder.PkEvent) {
        throw NullPointerException()
    }

    class PkEvent {
    }
}
