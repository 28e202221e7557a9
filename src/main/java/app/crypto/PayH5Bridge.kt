/*
 * Tells a web page in a WebView that a recharge has finished by calling its JavaScript callback
 * through JsBridge.
 */
package app.crypto

import android.webkit.WebView
import app.share.JsBridge

class PayH5Bridge {
    companion object H5Manager {
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            PayH5Bridge()
        }

        private const val CALLBACK_NAME = "onRechargeFinish"
        private const val SUCCESS_CODE = "10000"

        fun notifyRechargeFinish(wv: WebView) {
            // The callback receives a one-element list, so SUCCESS_CODE is its only argument.
            val params = ArrayList<String>().apply {
                add(SUCCESS_CODE)
            }
            JsBridge.callJs(wv, CALLBACK_NAME, params)
        }
    }
}
