/*
 * Calls a JavaScript function in a WebView by building a "javascript:name(args);" string and
 * running it with the API the device supports. The arguments are inserted as raw source text, so
 * callers must pass values already written as JavaScript literals.
 */
package app.share

import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebView

class JsBridge {
    companion object {
        fun callJs(webView: WebView?, methodName: String, params: List<String>?) {
            val argtext = appendParams(params)

            // For example, the method "onResult" with ["1", "'ok'"] gives
            // "javascript:onResult(1,'ok');".
            val script = "javascript:$methodName($argtext);"

            // evaluateJavascript is available from KitKat onward; older versions run the script as
            // a URL load. A null webView makes this call do nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView?.evaluateJavascript(script, EmptyValueCallback.instance)
            } else {
                webView?.loadUrl(script)
            }
        }

        private fun appendParams(params: List<String>?): String {
            val sb = StringBuilder("")
            // Null or empty params give "", which produces a call with no arguments.
            if (params != null && !params.isEmpty()) {
                for (param in params) {
                    sb.append(param)
                    sb.append(",")
                }
            }

            var paramString: String
            // This drops the trailing comma left by the loop.
            if (sb.endsWith(",")) {
                paramString = sb.subSequence(0, sb.length - 1).toString()
            } else {
                paramString = sb.toString()
            }

            return paramString
        }
    }

    /**
     * Discards the script's result, and the single shared instance is reused for every call.
     */
    class EmptyValueCallback : ValueCallback<String> {
        override fun onReceiveValue(value: String?) {
        }

        companion object {
            val instance = EmptyValueCallback()
        }
    }
}
