/*
 * Builds GuardInfos from JSON; GuardRankApi passes it as the response parser.
 */
package app.guard

import org.json.JSONObject

object GuardInfosLoader : (JSONObject)-> GuardInfos {
    override fun invoke(p1: JSONObject): GuardInfos {
        return GuardInfos(p1)
    }
}
