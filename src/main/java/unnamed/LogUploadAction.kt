/*
 * Callable upload actions: APP_LOG uploads the app log through LogReporter, while SDK_LOG flushes
 * the SDK logger, then uploads its log directory under a timestamped zip name. Each returns the
 * upload call's Boolean result; select is only logged.
 */
package unnamed

import android.text.TextUtils
import app.log.LogReporter
import app.log.LogUploadManager
import sdk.core.logging.SdkLogger
import java.io.File

class LogUploadAction(private val type: Int) : (Int) -> Boolean {
    override fun invoke(select: Int): Boolean {
        return when (type) {
            0 -> {
                LogUploadManager.log("uploadAppLog: $select")
                LogReporter.uploadAppLog()
            }
            1 -> {
                LogUploadManager.log("uploadSdkLog: $select")
                val reporter = LogReporter
                SdkLogger.flush(false, true)
                val path = SdkLogger.logDirPath()
                // A null or empty path means no directory, so the result is false without any
                // upload attempt.
                val file = if (!TextUtils.isEmpty(path)) File(path!!) else null
                if (file != null) {
                    reporter.uploadFile(file, "Android_" + System.currentTimeMillis() + "_Sdk_Log.zip")
                } else {
                    false
                }
            }
            else -> throw NullPointerException()
        }
    }

    companion object {
        val APP_LOG = LogUploadAction(0)
        val SDK_LOG = LogUploadAction(1)
    }
}
