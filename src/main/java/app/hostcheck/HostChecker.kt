/*
 * Probes a host by requesting its ping path and accepting only a short pong reply, then reports
 * the outcome through HostCheckConnectReport. pingHost goes through the app's HttpManager and
 * reports from its callbacks with elapsed milliseconds. checkHost runs its own OkHttp call
 * synchronously. An EventListener times the DNS, connect, TLS, request and response phases and
 * writes them into the StepState kept in callReports for that call. The entry must exist before
 * the call executes, because listener events only update an existing entry, and it is removed when
 * checkHost finishes.
 */
package app.hostcheck

import com.app.common.http.HttpManager
import com.app.common.http.HttpMsg
import com.app.http.check.HostCheckConnectReport
import java.io.IOException
import java.net.ConnectException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

object HostChecker {
    /**
     * Shared across threads, this maps each in-flight checkHost call to the StepState its listener
     * fills in; the ?. lookups ignore events for a call that has no entry.
     */
    @JvmField
    val callReports = ConcurrentHashMap<Call, HostCheckConnectReport.StepState>()

    /**
     * Returns true only if onTextResponse has flagged a pong by the time dispatch returns; an
     * exception from dispatch yields false.
     */
    fun pingHost(origin: String, host: String, isPost: Boolean): Boolean {
        val ts_started_ms = System.currentTimeMillis()
        val url = if (host.endsWith("/")) host + "ping" else host + "/ping"
        val msg = HttpMsg(url)
        var ok = false

        // One StepState is shared by all the callbacks below, and each callback sets its step
        // before reporting it.
        var report = HostCheckConnectReport.StepState()
        if (isPost) {
            msg.method = HttpMsg.Method.POST
        } else {
            msg.method = HttpMsg.Method.GET
        }
        msg.responseType = HttpMsg.ResponseType.TEXT
        msg.setCallback(object : HttpMsg.HttpMsgCallbackAdapter() {
            override fun onTextResponse(responseCode: Int, headers: HashMap<String, String>?, extraCode: Int, respData: String?, extraFlags: Int) {
                logMessage("checkHost responseCode:$responseCode respData: $respData")
                // Success needs status 200 and a non-null body shorter than 25 characters that
                // contains pong, for example pong with 200. Any other reply is only logged,
                // nothing is reported and ok stays false.
                if (respData != null && 200 == responseCode && respData.length < 25 && respData.contains("pong")) {
                    ok = true
                    report.step = HostCheckConnectReport.HttpStep.HTTP_LOGIC_SUCCESS
                    HostCheckConnectReport().report_step(origin, host, System.currentTimeMillis() - ts_started_ms, report)
                }
            }

            override fun onStart() {
                TODO("not implemented")
            }

            override fun onFinish() {
                TODO("not implemented")
            }

            override fun onCancel() {
                TODO("not implemented")
            }

            override fun onRetry() {
                TODO("not implemented")
            }

            override fun onComplete() {
                TODO("not implemented")
            }

            // The error and failure callbacks report only when an exception is supplied. They tag
            // the step as a response failure here and as a TCP failure in onFailure, with elapsed
            // milliseconds.
            override fun onError(e: Exception?) {
                logMessage("checkHost onError")
                if (e != null) {
                    report.step = HostCheckConnectReport.HttpStep.HTTP_RESPONSE_FAIL
                    HostCheckConnectReport().reportError(origin, host, e, System.currentTimeMillis() - ts_started_ms, report)
                }
            }

            override fun onFailure(e: Exception?) {
                logMessage("checkHost onSocketTimeOut")
                if (e != null) {
                    report.step = HostCheckConnectReport.HttpStep.HTTP_TCP_FAIL
                    HostCheckConnectReport().reportError(origin, host, e, System.currentTimeMillis() - ts_started_ms, report)
                }
            }
        })
        try {
            HttpManager.dispatch(msg)
        } catch (e: Exception) {
            ok = false
        }

        return ok
    }

    /**
     * Checks whether the host answers with `pong` on its `ping` endpoint,
     * recording the timing of each connection step and reporting the result.
     */
    fun checkHost(origin: String, host: String, isPost: Boolean, log: (String) -> Unit): Boolean {
        log("### checkHost $host")
        log("# origin: $origin, host: $host post: $isPost")
        val url = if (host.endsWith("/")) host + "ping" else host + "/ping"
        // All timestamps start at the same instant, so a phase whose start event never fires is
        // measured from here rather than from zero.
        var ts_dns_s: Long = System.nanoTime()
        var ts_dns_e: Long = ts_dns_s
        var ts_connect_s: Long = ts_dns_s
        var ts_connect_e: Long = ts_dns_s
        var ts_request_s: Long = ts_dns_s
        var ts_request_e: Long = ts_dns_s
        var ts_secure_s: Long = ts_dns_s
        var ts_secure_e: Long = ts_dns_s
        var ts_response_s: Long = ts_dns_s
        var ts_response_e: Long = ts_dns_s

        // Each success event overwrites step, so the state ends at the last phase that completed.
        // Failure events set the matching fail step, which the catch block below may overwrite.
        val eventListener = object : EventListener() {
                override fun callEnd(call: Call) {
                    log("# callEnd")
                }

                override fun callFailed(call: Call, ioe: IOException) {
                }

                override fun callStart(call: Call) {
                    log("# callStart")
                }

                override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) {
                    log("# connectEnd")
                    ts_connect_e = System.nanoTime()
                    // Durations are in nanoseconds and capped at Int.MAX_VALUE before the Int
                    // conversion, so 3,000,000,000 ns is stored as 2,147,483,647 instead of
                    // wrapping negative.
                    callReports[call]?.connectTime = (ts_connect_e - ts_connect_s).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                    callReports[call]?.step = HostCheckConnectReport.HttpStep.HTTP_TCP_SUCCESS
                }

                override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) {
                    callReports[call]?.step = HostCheckConnectReport.HttpStep.HTTP_TCP_FAIL
                }

                override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
                    log("# connectStart")
                    ts_connect_s = System.nanoTime()
                }

                override fun connectionAcquired(call: Call, connection: Connection) {
                    log("# connectionAcquired")
                }

                override fun connectionReleased(call: Call, connection: Connection) {
                    log("# connectionReleased")
                }

                override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
                    log("# dnsEnd $domainName ${inetAddressList.size}")
                    ts_dns_e = System.nanoTime()
                    callReports[call]?.dnsTime = (ts_dns_e - ts_dns_s).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                    callReports[call]?.step = HostCheckConnectReport.HttpStep.HTTP_DNS_SUCCESS
                }

                override fun dnsStart(call: Call, domainName: String) {
                    log("# dnsStart $domainName")
                    ts_dns_s = System.nanoTime()
                }

                override fun requestBodyEnd(call: Call, byteCount: Long) {
                    log("# requestBodyEnd $byteCount")
                    ts_request_e = System.nanoTime()
                    // Request time runs from the start of the headers to the end of the body, so
                    // it is set only when a request body event fires.
                    callReports[call]?.requestTime = (ts_request_e - ts_request_s).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                }

                override fun requestBodyStart(call: Call) {
                    log("# requestBodyStart")
                }

                override fun requestHeadersEnd(call: Call, request: Request) {
                    log("# requestHeadersEnd")
                }

                override fun requestHeadersStart(call: Call) {
                    log("# requestHeadersStart")
                    ts_request_s = System.nanoTime()
                }

                override fun responseBodyEnd(call: Call, byteCount: Long) {
                    log("# responseBodyEnd $byteCount")
                    ts_response_e = System.nanoTime()
                    // Response time runs from the start of the headers to the end of the body,
                    // which fires once the body is read in the execute block below.
                    callReports[call]?.responseTime = (ts_response_e - ts_response_s).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                    callReports[call]?.step = HostCheckConnectReport.HttpStep.HTTP_RESPONSE_SUCCESS
                }

                override fun responseBodyStart(call: Call) {
                    log("# responseBodyStart")
                }

                override fun responseHeadersEnd(call: Call, response: Response) {
                    log("# responseHeadersEnd")
                }

                override fun responseHeadersStart(call: Call) {
                    log("# responseHeadersStart")
                    ts_response_s = System.nanoTime()
                }

                override fun secureConnectEnd(call: Call, handshake: Handshake?) {
                    log("# secureConnectEnd")
                    ts_secure_e = System.nanoTime()
                    callReports[call]?.tlsTime = (ts_secure_e - ts_secure_s).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()
                    callReports[call]?.step = HostCheckConnectReport.HttpStep.HTTP_TLS_SUCCESS
                }

                override fun secureConnectStart(call: Call) {
                    log("# secureConnectStart")
                    ts_secure_s = System.nanoTime()
                }
            }

        // A client is built for each check, so the listener and its captured timestamps belong to
        // this single call; connect, write and read each time out after 7 seconds.
        val client = OkHttpClient.Builder()
                .eventListener(eventListener)
                .connectTimeout(7000, TimeUnit.MILLISECONDS)
                .writeTimeout(7000, TimeUnit.MILLISECONDS)
                .readTimeout(7000, TimeUnit.MILLISECONDS)
                .build()
        val request: Request = if (isPost) {
            // POST sends an empty text/plain body.
            Request.Builder().url(url).post(RequestBody.create(MediaType.parse("text/plain"), "")).build()
        } else {
            Request.Builder().url(url).get().build()
        }
        // Total elapsed time is measured in nanoseconds from just before the call is created and
        // is passed to both report paths.
        val ts_started_ns = System.nanoTime()
        val call = client.newCall(request)
        // Registered before execute so that every listener event for this call finds its entry.
        callReports[call] = HostCheckConnectReport.StepState()

        try {
            call.execute().apply {
                val responseBody = body()?.string() ?: ""
                val code = code()
                // Uses the same acceptance rule as pingHost; a missing body is read as empty and
                // fails.
                val ok = responseBody.length < 25 && responseBody.contains("pong") && code == 200
                if (ok) {
                    callReports[call]?.step = HostCheckConnectReport.HttpStep.HTTP_LOGIC_SUCCESS
                }
                // The entry is still present because it is removed only in finally; the return
                // inside apply exits checkHost, and finally still runs.
                HostCheckConnectReport().report_step(origin, host, System.nanoTime() - ts_started_ns, callReports[call]!!)
                return ok
            }
        } catch (e: Exception) {
            // The exception type overrides whatever step the listener reached. Any other type,
            // such as a SocketTimeoutException after a read timeout, becomes HTTP_REQUEST_FAIL.
            when (e) {
                is UnknownHostException -> callReports[call]?.step = HostCheckConnectReport.HttpStep.HTTP_DNS_FAIL
                is ConnectException -> callReports[call]?.step = HostCheckConnectReport.HttpStep.HTTP_TCP_FAIL
                is SSLPeerUnverifiedException -> callReports[call]?.step = HostCheckConnectReport.HttpStep.HTTP_TLS_FAIL
                else -> callReports[call]?.step = HostCheckConnectReport.HttpStep.HTTP_REQUEST_FAIL
            }

            HostCheckConnectReport().reportError(origin, host, e, System.nanoTime() - ts_started_ns, callReports[call]!!)
            return false
        } finally {
            // Removing the entry in finally keeps the shared map from growing, whether the call
            // succeeds or fails.
            callReports.remove(call)
        }
    }

    /**
     * Sends the message to the host listener from AppHelper under the host-check tag; when there
     * is no listener, the message is dropped.
     */
    fun logMessage(message: String) {
        val listener = AppHelper.getHost()
        if (listener != null) {
            listener.logDebug("host-check", message)
        }
    }
}
