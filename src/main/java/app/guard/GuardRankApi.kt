/*
 * Sends a paged guard rank-list request; GuardInfosLoader parses the response into GuardInfos,
 * which goes to the callback.
 */
package app.guard

import app.http.request.JsonRequest
import app.http.request.ResponseCallback
import app.log2.CommonStrings
import com.app.common.http.HttpManager

object GuardRankApi {

    fun fetchRankList(userId: String, page: Int, count: Int, callback: ResponseCallback<in GuardInfos>) {
        val url = CommonStrings.concatBuilder(StringBuilder(), "/newGuard/rankList")

        // Page and count are sent as decimal strings, and vid is always empty.
        val request = JsonRequest.FACTORY.create(
            url, GuardInfosLoader, callback,
            "vid" to "",
            "userID" to userId,
            "page" to page.toString(),
            "count" to count.toString()
        )
        request.tag = null
        request.canBatch = true
        HttpManager.getInstance().send(request)
    }
}
