/*
 * Base class for a payment manager whose concrete class is loaded by name at runtime. create looks
 * up that class's seven-argument constructor and builds an instance with a new PayDefaults
 * listener.
 */
package app.recharge2

import android.app.Activity
import android.os.Handler

abstract class PayManager protected constructor()
    : BasePayController(0, null, null, false) {
    companion object Factory {
        // Instantiated reflectively; any failure yields null.
        fun create(payType: Int, activity: Activity?, handler: Handler?, reporter: PayReporter?, exitOnFail: Boolean, debug: Boolean): PayManager? {
            return try {
                Class.forName("com.torrovex.money.HuaweiPayManagerImplV4")
                    .getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        Activity::class.java,
                        Handler::class.java,
                        PayReporter::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        PayListener::class.java
                    )
                    .run {
                        // Lets the constructor be called even if it is not public.
                        isAccessible = true
                        newInstance(payType, activity, handler, reporter, exitOnFail, debug, PayDefaults())
                    } as PayManager
            } catch (x: Exception) {
                // This catch covers a missing class, a missing constructor, an exception thrown by
                // the constructor and a failed cast, so callers must check for null.
                null
            }
        }
    }
}
