/*
 * A plain mutable holder for a user's group data: group ids, name and avatar, fan count and rank,
 * two time values, join state, intimacy and charm values, join price, a renew flag and a nullable
 * list of FansInfo entries, all printed by toString.
 */
package app.fans.model

class WelviLioInfo {
    var userId: String? = null
    var groupId: String? = null
    var groupName: String? = null
    var groupAvatar: String? = null
    var fansCount: Int = 0
    var groupRank: Int = 0
    var leftTime: Long = 0
    var expirationDate = 0L
    var joinState: Boolean = false
    var intimateValue: Int = 0
    var intimateRanking: Int = 0
    var charmValue: Int = 0
    var joinPrice: Int = 0
    /**
     * renew starts as true, while joinState starts as false.
     */
    var renew: Boolean = true
    var fansInfo: List<FansInfo?>? = null

    override fun toString(): String {
        // Prints userId and groupId under the labels userID and groupID, and prints any null field
        // as the text null.
        return "WelviLioInfo(" +
                "userID=$userId, " +
                "groupID=$groupId, " +
                "groupName=$groupName, " +
                "groupAvatar=$groupAvatar, " +
                "fansCount=$fansCount, " +
                "groupRank=$groupRank, " +
                "leftTime=$leftTime, " +
                "expirationDate=$expirationDate, " +
                "joinState=$joinState, " +
                "intimateValue=$intimateValue, " +
                "intimateRanking=$intimateRanking, " +
                "charmValue=$charmValue, " +
                "joinPrice=$joinPrice, " +
                "renew=$renew, " +
                "fansInfo=$fansInfo" +
                ")"
    }
}
