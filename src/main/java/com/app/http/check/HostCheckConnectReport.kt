/*
 * Defines the data types for per-step HTTP connection reports and forwards those reports to the
 * host object. StepState is a mutable record of one attempt: its step, error code, attempt count,
 * status code and phase timings. HttpStep names the success or failure of each phase. Both report
 * methods send reportVersion as a string and pass everything to the host, doing nothing when
 * AppHelper.getHost() returns null.
 */
package com.app.http.check

import app.hostcheck.AppHelper
import app.hostcheck.SimOperatorHelper

class HostCheckConnectReport {

    companion object {
        /**
         * Mutable and shared by all instances. Its current value is sent as text with each report.
         */
        var reportVersion = 2

        @Suppress("unused")
        private val operator by lazy {
            SimOperatorHelper.getSimOperatorInfo(AppHelper.getHostContext())
        }
    }

    class StepState {
        var step: HttpStep = HttpStep.UNKNOWN

        @JvmField
        var errorCode: Int = 0

        @JvmField
        var attempts: Int = 0

        @JvmField
        var elapsedMs: Int = 0

        @JvmField
        var timeoutMs: Int = 0

        @JvmField
        var statusCode: Int = 0

        @JvmField
        var dnsTime: Int = 0

        @JvmField
        var connectTime: Int = 0

        @JvmField
        var tlsTime: Int = 0

        @JvmField
        var requestTime: Int = 0

        @JvmField
        var responseTime: Int = 0
    }

    enum class HttpStep {
        UNKNOWN,
        HTTP_DNS_SUCCESS,
        HTTP_DNS_FAIL,
        HTTP_TCP_SUCCESS,
        HTTP_TCP_FAIL,
        HTTP_TLS_SUCCESS,
        HTTP_TLS_FAIL,
        HTTP_REQUEST_SUCCESS,
        HTTP_REQUEST_FAIL,
        HTTP_RESPONSE_SUCCESS,
        HTTP_RESPONSE_FAIL,
        HTTP_LOGIC_SUCCESS
    }

    fun report_step(
        origin: String,
        host: String,
        elapsedMs: Long,
        httpStep: StepState
    ) {
        val version = reportVersion.toString()
        // Fixed values fill the remaining arguments alongside the origin, host, elapsed time and
        // step state.
        AppHelper.getHost()?.forwardReport(origin, host, 0, "", true, elapsedMs,
            true, httpStep, 0, version)
    }

    fun reportError(
        origin: String,
        host: String,
        error: Exception,
        elapsedMs: Long,
        httpStep: StepState
    ) {
        val version = reportVersion.toString()
        // The exception goes to the host's ping test along with the step state, so the report also
        // carries the failure cause.
        AppHelper.getHost()?.runPingTest(origin, host, error, elapsedMs, httpStep, version)
    }
}
