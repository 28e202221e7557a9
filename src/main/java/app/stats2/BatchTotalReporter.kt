/*
 * Sends a sampled kewl_batch_http_total event describing one batch HTTP send.
 */
package app.stats2

import app.api.UserSession
import app.config.ChatWindowHost
import app.config.RandomUtil
import app.context.ApplicationDelegate

class BatchTotalReporter {

    fun reportBatchTotal(success: Boolean, batchSize: Int, childSuccess: Int, pendingSize: Int) {
        // Returns without reporting unless RandomUtil.chance(10, 1000) is true.
        if (!RandomUtil.chance(10, 1000)) {
            return
        }

        // A pending size of 0 makes queue_size report the batch size, e.g. batch 20 with pending 0
        // gives 20, while pending 5 gives 5.
        val queueSize = if (pendingSize == 0) batchSize else pendingSize
        val properties: MutableMap<String, String> = HashMap()


        properties["success"] = success.toString()
        properties["queue_size"] = queueSize.toString()
        properties["batch_size"] = batchSize.toString()
        properties["child_success"] = childSuccess.toString()
        properties["area"] = UserSession.instance.getAccountInfo()?.getArea() ?: ""
        (ApplicationDelegate.getConfig() as ChatWindowHost).trackEvent(
            "kewl_batch_http_total",
            properties,
            false,
            true,
            false
        )
    }
}
