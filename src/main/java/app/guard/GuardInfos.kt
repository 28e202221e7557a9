/*
 * Parses a guard ranking response into summary counters plus a fan list built from the required
 * fansInfo array, with each element becoming a GuardFansInfo. getTopFan returns the first entry
 * only while its remaining time is positive.
 */
package app.guard

import org.json.JSONArray
import org.json.JSONObject

class GuardInfos(json: JSONObject) {
    val totalFans: Int = json.optInt("totalFans")
    val countDown: Int = json.optInt("countdown")
    val sleeptime: Int = json.optInt("sleeptime")
    val isshowoff: Int = json.optInt("isshowoff", 0)
    val fansInfos: List<GuardFansInfo>

    init {
        // getJSONArray throws if fansInfo is missing or not an array, unlike the lenient opt
        // counters, so construction fails for such a response.
        val fansInfosArray = json.getJSONArray("fansInfo")
        fansInfos = parseList(fansInfosArray)
    }

    companion object {
        fun parseList(json: JSONArray): List<GuardFansInfo> {
            // An empty array yields an empty list; otherwise elements keep their array order, and
            // a non-object element throws.
            return if (json.length() == 0) emptyList()
            else (0 until json.length()).map {
                GuardFansInfo(json.getJSONObject(it))
            }
        }
    }

    fun getTopFan(): GuardFansInfo? {
        // Returns null for an empty list, or when the first fan's leftTime is zero or below.
        return if (fansInfos.isNotEmpty() && fansInfos[0].leftTime > 0) fansInfos[0] else null
    }

    override fun toString(): String {
        return "GuardInfos(totalFans=$totalFans, countDown=$countDown, " +
                "sleeptime=$sleeptime, isshowoff=$isshowoff, fansInfos=$fansInfos)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuardInfos) return false
        return totalFans == other.totalFans &&
                countDown == other.countDown &&
                sleeptime == other.sleeptime &&
                isshowoff == other.isshowoff &&
                fansInfos == other.fansInfos
    }

    override fun hashCode(): Int {
        var result = totalFans
        result = 31 * result + countDown
        result = 31 * result + sleeptime
        result = 31 * result + isshowoff
        result = 31 * result + fansInfos.hashCode()
        return result
    }
}
