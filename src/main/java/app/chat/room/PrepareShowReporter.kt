/*
 * Reports prepare-show page actions through DialogStatsReporter. One path sends each uid once per
 * instance; the other sends on every call.
 */
package app.chat.room

import app.log2.CommonStrings

class PrepareShowReporter {
    @JvmField val reportedKeys: MutableSet<String> = LinkedHashSet()

    fun reportOnce(uid: Int, from: String?) {
        val url = CommonStrings.concatInt("reportPrepareShow", uid)
        // The keys last as long as this object, so each uid is reported only once per instance.
        if (!reportedKeys.contains(url)) {
            DialogStatsReporter.reportPageAction(8, 0, from, uid)
            reportedKeys.add(url)
        }
    }

    fun reportWithFlag(isNew: Boolean, from: String?) {
        val isNewInt = if (isNew) 1 else 0
        DialogStatsReporter.reportPageAction(10, 1, from, isNewInt)
    }
}
