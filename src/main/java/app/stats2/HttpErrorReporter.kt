/*
 * Reports a failed HTTP request as a kewl_batch_http_error event, adding the SIM operator, account
 * area and user id to the caller's url, type, error text and code.
 */
package app.stats2

import app.api.UserSession
import app.config.ChatWindowHost
import app.context.ApplicationDelegate
import app.hostcheck.SimOperatorHelper
import app.log2.CommonStrings

class HttpErrorReporter {
    /**
     * Looked up once on first use and reused for every later report by this instance.
     */
    val operator by lazy {
        SimOperatorHelper.getSimOperatorInfo(ApplicationDelegate.getApplication())
    }

    fun reportHttpError(
        url: String?,
        type: Int,
        error: String?,
        code: Int
    ) {
        val properties = hashMapOf<String, String?>("url" to url)
        properties["type"] = type.toString()
        properties["error_text"] = error
        properties["error_code"] = code.toString()
        // The operator pair's second value is sent as operator, its first as operatorid.
        properties["operator"] = operator.second
        properties["operatorid"] = operator.first
        properties["area"] = UserSession.instance.getAccountInfo()?.getArea() ?: ""
        properties["userid"] = UserSession.instance.getUserId() ?: ""
        (ApplicationDelegate.getConfig() as ChatWindowHost).trackEvent(
            "kewl_batch_http_error",
            properties,
            false,
            true,
            false
        )
    }
}
