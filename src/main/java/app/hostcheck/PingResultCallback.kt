/*
 * Reports a failed host check once the ping test finishes, combining the stored failure details
 * with the ping outcome.
 */
package app.hostcheck

import app.share.SupportHelper
import com.app.http.check.HostCheckConnectReport
import com.ralviria.recordlib.service.report.GoolgePingConfig
import com.ralviria.recordlib.service.report.PingConfig

class PingResultCallback(
    private val config: GoolgePingConfig,
    private val retry: Boolean,
    private val e: Exception,
    private val host: String,
    private val finalHost: String,
    private val duration: Long,
    private val step: HostCheckConnectReport.StepState,
    private val detail: String
) : PingConfig.GoogleTestCb {

    override fun onResult(ping: Boolean) {
        val c = config
        val isResult = SupportHelper.isNetworkChangeRelevant("s3.amazonaws.com", c.startTs, c.endTs)
        // A retry takes precedence and gives 1. Otherwise, 2 means a relevant network change fell
        // between the config's start and end times, and 0 means neither.
        val isNetworkChange: Int = when {
            retry -> 1
            isResult -> 2
            else -> 0
        }
        val code = SupportHelper.getErrorCodeWithCause(e)
        // The report is always marked as failed, and e.toString() supplies the exception class and
        // message as the error text.
        HostCheckHelper.reportHostCheck(
            host,
            finalHost,
            code,
            e.toString(),
            false,
            duration,
            ping,
            step,
            isNetworkChange,
            detail
        )
    }

}
