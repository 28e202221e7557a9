/*
 * Runs the app log upload and then the SDK log upload on a background thread, one run at a time.
 * When both succeed it records the time, and uploadIfDue uses that time to throttle repeated
 * calls. Each upload goes through retry, which repeats a failing action a bounded number of times.
 */
package app.log

import app.context.AppState
import app.prefs2.PrefsCache
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.LogUploadAction
import kotlin.concurrent.thread

object LogUploadManager {

    val uploading = AtomicBoolean(false)

    fun log(msg: String) {
    }

    fun uploadLog() {
        // This is a cheap early exit; the compareAndSet below is what actually stops two threads
        // from uploading at once.
        if (uploading.get()) return

        thread(name = "LogUploadManager_uploadLog") {
            if (!uploading.compareAndSet(false, true)) {
                log("log is loading!! return")
                return@thread
            }

            val resultApp = retry(3, LogUploadAction.APP_LOG)
            // The SDK upload runs even when the app log upload failed. The time is recorded only
            // if both succeed, so after a partial failure the next uploadIfDue is free to try
            // again.
            val resultSdk = retry(3, LogUploadAction.SDK_LOG)

            if (resultApp && resultSdk) {
                PrefsCache.getInstance(AppState.application).setCheckLastLogUploadTime(System.currentTimeMillis())
            }
            log("result app:$resultApp sdk:$resultSdk")
            uploading.set(false)
        }
    }

    fun uploadIfDue() {
        val lastUploadLogTime = PrefsCache.getInstance(AppState.application).getLong("check_lastLogUploadTime", 0)
        val timeSpan = System.currentTimeMillis() - lastUploadLogTime
        // For example, if the last success was 15 minutes ago, this returns without uploading.
        // With no stored time, the default of 0 always lets the upload run.
        if (timeSpan < 20 * 60 * 1000L) {
            return
        }

        uploadLog()
    }

    /**
     * Calls action with the attempt index and stops at the first true result, counting any
     * exception as a failure. With a tryCount of 3, the action runs at most four times, with
     * indices 0 to 3.
     */
    fun retry(tryCount: Int, action: (Int) -> Boolean): Boolean {
        var result = false

        var tryIndex = 0
        while (!result) {
            try {
                result = action(tryIndex)
            } catch (e: Exception) {
                e.printStackTrace()
                result = false
            }

            tryIndex++
            if (tryIndex > tryCount) {
                break
            }
        }

        return result
    }
}
