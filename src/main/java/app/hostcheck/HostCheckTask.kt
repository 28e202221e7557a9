/*
 * Receives the HTTP callbacks for the host-check config request and hands the parsed plan to a
 * ResultCallback. Only a 200 text response with a body is parsed, and it yields onResult(1, plan).
 * Parse failures, other response codes, onError and onFailure yield onResult(2, null). Both
 * results are posted to the main thread. Most callbacks also call SupportHelper.reportFailureTrace
 * with the URL, a success flag, startTime and the current time. Binary responses, stream responses
 * and send errors are traced but never reach the callback.
 */
package app.hostcheck

import android.os.Handler
import android.os.Looper
import app.net.callback.ResultCallback
import app.share.SupportHelper
import com.app.common.http.HttpMsg
import com.ralviria.recordlib.service.util.LogHelper
import org.json.JSONObject
import java.io.InputStream
import java.net.HttpURLConnection

class HostCheckTask(
    private val msg: HttpMsg,
    private val callback: ResultCallback
) : HttpMsg.HttpMsgCallbackAdapter() {

    /**
     * Stays 0 until onComplete runs, so any trace made before that uses 0 as its start time.
     */
    private var startTime: Long = 0

    override fun onBinaryResponse(
        responseCode: Int,
        headers: HashMap<String, String>,
        netType: Int,
        respData: ByteArray,
        respLen: Int
    ) {
        // The last argument is the binary response length. Stream responses pass len, and the text
        // and error paths pass 1.
        SupportHelper.reportFailureTrace(
            msg.url,
            true,
            startTime,
            System.currentTimeMillis(),
            0L,
            0L,
            0L,
            0L,
            0L,
            null,
            null,
            respLen
        )
    }

    override fun onTextResponse(
        responseCode: Int,
        header: HashMap<String, String>?,
        netType: Int,
        respData: String?,
        respLen: Int
    ) {
        LogHelper.d("host-check", "fetchCheckList responseCode:$responseCode respData: $respData")
        SupportHelper.reportFailureTrace(
            msg.url,
            true,
            startTime,
            System.currentTimeMillis(),
            0L,
            0L,
            0L,
            0L,
            0L,
            null,
            null,
            1
        )
        // A 200 response with a null body goes to the else branch and is reported as a failure
        // carrying the response code.
        if (respData != null && HttpURLConnection.HTTP_OK == responseCode) {
            try {
                // JSONObject throws on malformed text, and parseConfig can throw on a bad list
                // element. The catch turns both into result code 2.
                val plan = HostCheckHelper.parseConfig(JSONObject(respData))// 解析请求下来的数据
                runOnMainThread {
                    callback.onResult(1, plan)
                }
            } catch (e: Exception) {
                reportError(e)
            }
        } else {
            reportError(Exception("responseCode = $responseCode"))
        }
    }

    override fun onHeaders() {
    }

    override fun onRedirect() {
    }


    override fun onTimeout() {
    }

    override fun onSendError(e: Exception) {
        SupportHelper.reportFailureTrace(
            msg.url,
            false,
            startTime,
            System.currentTimeMillis(),
            0L,
            0L,
            0L,
            0L,
            0L,
            e,
            null,
            1
        )
    }

    /**
     * Prints the stack trace when there is an exception, then posts result code 2 with a null
     * plan. A null e still produces the failure result.
     */
    fun reportError(e: Exception?) {
        e?.printStackTrace()
        // 切换到主线程
        runOnMainThread {
            callback.onResult(2, null)
        }
    }

    override fun onStreamResponse(
        responseCode: Int,
        headers: java.util.HashMap<String, String>,
        netType: Int,
        `is`: InputStream,
        len: Int
    ) {
        SupportHelper.reportFailureTrace(
            msg.url,
            true,
            startTime,
            System.currentTimeMillis(),
            0L,
            0L,
            0L,
            0L,
            0L,
            null,
            null,
            len
        )
    }

    /**
     * This is the only place startTime is set.
     */
    override fun onComplete() {
        startTime = System.currentTimeMillis()
    }

    override fun onFinish() {
    }

    override fun onError(e: Exception?) {
        LogHelper.d("host-check", "fetchCheckList onError")
        reportError(e)
        SupportHelper.reportFailureTrace(
            msg.url,
            false,
            startTime,
            System.currentTimeMillis(),
            0L,
            0L,
            0L,
            0L,
            0L,
            e,
            null,
            1
        )
    }

    override fun onFailure(e: Exception?) {
        LogHelper.d("host-check", "fetchCheckList onSocketTimeOut")
        reportError(e)
        SupportHelper.reportFailureTrace(
            msg.url,
            false,
            startTime,
            System.currentTimeMillis(),
            0L,
            0L,
            0L,
            0L,
            0L,
            e,
            null,
            1
        )
    }

    override fun onResume() {
    }

    fun runOnMainThread(block: () -> Unit) {
        // A new Handler on the main looper is made per call. post always queues the block, so it
        // runs later even when called from the main thread.
        Handler(Looper.getMainLooper()).post(MainThreadRunnable(block))
    }

}
