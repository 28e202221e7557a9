/*
 * Maps one fan JSON object to read-only fields, turns integer flags into booleans, and gives
 * value-based toString, equals and hashCode. Missing string keys become empty strings and missing
 * numbers become zero, so every field is non-null and a sparse object still parses.
 */
package app.guard

import org.json.JSONObject

class GuardFansInfo(json: JSONObject) {
    val userId: String = json.optString("userID")
    val avatar: String = json.optString("avatar")
    val name: String = json.optString("name")
    val level: Int = json.optInt("level")
    val wornBadge: String = json.optString("worn_badge")
    val leftTime: Long = json.optLong("leftTime")
    val contribution: Int = json.optInt("contribution")
    /**
     * Only the exact value 1 counts as true; 0, 2 or a missing key give false.
     */
    val renew: Boolean = json.optInt("renew") == 1
    val showBuy: Boolean = json.optInt("showBuy") == 1
    val rank: Int = json.optInt("rank")
    /**
     * Type 2 marks a super guard; any other type, including a missing one, gives false.
     */
    val isSuper: Boolean = json.optInt("type") == 2
    val isFollow: Boolean = json.optInt("relation") == 1
    val stealth: Boolean = json.optInt("stealth") == 1

    override fun toString(): String {
        return "GuardFansInfo(userId=$userId, avatar=$avatar, name=$name, level=$level, " +
                "wornBadge=$wornBadge, leftTime=$leftTime, contribution=$contribution, " +
                "renew=$renew, showBuy=$showBuy, rank=$rank, isSuper=$isSuper, " +
                "isFollow=$isFollow, stealth=$stealth)"
    }

    /**
     * Compares every field, so two fans with the same userId but any other differing value are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuardFansInfo) return false
        return userId == other.userId &&
                avatar == other.avatar &&
                name == other.name &&
                level == other.level &&
                wornBadge == other.wornBadge &&
                leftTime == other.leftTime &&
                contribution == other.contribution &&
                renew == other.renew &&
                showBuy == other.showBuy &&
                rank == other.rank &&
                isSuper == other.isSuper &&
                isFollow == other.isFollow &&
                stealth == other.stealth
    }

    /**
     * Mixes the same fields as equals with the multiplier 31, booleans as 1 or 0, so equal objects
     * hash alike; integer overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = userId.hashCode()
        result = 31 * result + avatar.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + level
        result = 31 * result + wornBadge.hashCode()
        result = 31 * result + leftTime.hashCode()
        result = 31 * result + contribution
        result = 31 * result + (if (renew) 1 else 0)
        result = 31 * result + (if (showBuy) 1 else 0)
        result = 31 * result + rank
        result = 31 * result + (if (isSuper) 1 else 0)
        result = 31 * result + (if (isFollow) 1 else 0)
        result = 31 * result + (if (stealth) 1 else 0)
        return result
    }
}
