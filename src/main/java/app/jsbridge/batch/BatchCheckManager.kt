/*
 * Tracks the outcome of recent batched HTTP requests and uses it to decide whether batching should
 * be paused. markBatchStatus turns a response into a pass or a fail and hands it to markResult.
 * markResult keeps a sliding window of the last five outcomes in batchResults and, once two of
 * them are failures, persists a failure flag with a timestamp. shouldCheckBatch reads that flag
 * back and answers false for an hour after it was set, unless the remote config switch is off. All
 * changes to the window happen under the object's monitor.
 */
package app.jsbridge.batch

import app.config.ChatWindowHost
import app.config.RandomUtil
import app.context.AppState
import app.image.AppUtils
import app.prefs2.PrefsCache
import java.util.LinkedList

object BatchCheckManager {
    /**
     * The oldest outcome is at the head, and true means success. It is exposed as a Java field, so
     * code outside markResult can read it without taking the lock.
     */
    @JvmField
    val batchResults = LinkedList<Boolean>()

    fun log(msg: String) {
    }

    @JvmStatic
    fun markBatchStatus(resposeCode: Int, status: Int) {
        log("markBatchStatus resposeCode: $resposeCode status: $status")
        // A result fails on an HTTP code of 400 or higher or on a body status other than 200. For
        // example, (200, 200) passes, while (200, 500) and (404, 200) both fail.
        if (resposeCode >= 400 || status != 200) {
            markResult(false)
        } else {
            markResult(true)
        }
    }

    @JvmStatic
    fun markResult(result: Boolean) {
        synchronized(this) {
            log("markResult: $result")
            batchResults.add(result)
            // keep only the latest 5 results
            while (batchResults.size > 5) {
                batchResults.poll()
            }

            var report = RandomUtil.chance(10, 1000)
            if (report) {
                val fails = batchResults.filter { isFail: Boolean -> !isFail }
                // The sampled report's auto_close value is true when at least two of the windowed
                // results are failures.
                val autoClose = fails.size >= 2
                val extras = HashMap<String, String>()
                extras["auto_close"] = autoClose.toString()
                (AppState.config as ChatWindowHost).trackEvent("kewl_http_batch_check", extras, false, true, false)
            }

            if (!result) {
                // This is checked only while no failure flag is stored, so a later threshold hit
                // does not move the stored time forward.
                if (!PrefsCache.getInstance(AppState.application).getBoolean("check_hasBatchCheckFail", false)) {
                    val fails = batchResults.filter { isSuccess: Boolean -> !isSuccess }
                    // For example, the window [true, false, true, false] has two failures, so the
                    // flag is set.
                    val batchResultFail = fails.size >= 2
                    log("markResult batchResultFail: $batchResultFail")
                    if (batchResultFail) {
                        PrefsCache.getInstance(AppState.application).putBoolean("check_hasBatchCheckFail", true)
                        PrefsCache.getInstance(AppState.application).setCheckLastBatchCheckTime(System.currentTimeMillis())
                    }
                }
            }
        }
    }

    @JvmStatic
    fun shouldCheckBatch(): Boolean {
        // Any value other than 1 means the cooldown is not applied and batching is always allowed.
        val closeBatchinConfig = AppUtils.getRemoteConfigInt("msgbatch", "batchCheck", 0)
        if (closeBatchinConfig != 1) {
            return true
        }

        if (PrefsCache.getInstance(AppState.application).getBoolean("check_hasBatchCheckFail", false)) {
            // For example, if the flag was stored at time T, a call at T+30 minutes returns false,
            // while a call at T+61 minutes passes the check below.
            val lastCheckTime = PrefsCache.getInstance(AppState.application).getLong("check_lastBatchCheckTime", 0)

            // a failure blocks batching for one hour
            if (System.currentTimeMillis() - lastCheckTime <= 60 * 60 * 1000L) {
                return false
            }
            // The cooldown has expired, so the flag is cleared and batching stays allowed until
            // markResult sets it again.
            PrefsCache.getInstance(AppState.application).putBoolean("check_hasBatchCheckFail", false)
        }
        return true
    }
}
