/*
 * Loads a tracer implementation by class name through reflection, builds it with the application
 * context and calls trace() once; any lookup or construction failure is ignored and retried on a
 * later call.
 */
package app.analytics2

import android.content.Context
import app.context.AppState
import java.lang.reflect.InvocationTargetException

object HuaweiTracerLoader {
    /**
     * Looked up on first use inside trackLaunch.
     */
    private val implClass: Class<*> by lazy { Class.forName("com.app.kinfoc.base.HuaweiAnalyticsImpl") }
    /**
     * Set only after trace() returns, so failures leave it false.
     */
    private var initialized = false

    fun trackLaunch() {
        if (!initialized) {
            try {
                val ctor = implClass.getDeclaredConstructor(Context::class.java)
                ctor.isAccessible = true
                val instance = ctor.newInstance(AppState.application)
                (instance as HuaweiTracer).trace()
                initialized = true
            } catch (ignored: NoSuchMethodException) {
            } catch (ignored: ClassNotFoundException) {
            } catch (ignored: InvocationTargetException) {
            }
        }
    }
}
