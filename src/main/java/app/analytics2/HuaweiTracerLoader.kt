package app.analytics2

import android.content.Context
import app.context.AppState

object HuaweiTracerLoader {
    /**
     * Looked up when this object is first used, before any trackLaunch call.
     */
    private val implClass: Class<*> = Class.forName("com.app.kinfoc.base.HuaweiAnalyticsImpl")
    private var initialized = false

    fun trackLaunch() {
        if (!initialized) {
            try {
                val ctor = implClass.getDeclaredConstructor(Context::class.java)
                ctor.isAccessible = true
                val instance = ctor.newInstance(AppState.application)
                (instance as HuaweiTracer).trace()
                // Set only after trace() returns, so a failed attempt is retried on the next call.
                initialized = true
            } catch (ignored: NoSuchMethodException) {
            }
        }
    }
}
