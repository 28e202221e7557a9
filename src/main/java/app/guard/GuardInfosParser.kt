/*
 * Builds GuardInfos from JSON, the same way GuardInfosLoader does, as a function value.
 */
package app.guard

import org.json.JSONObject

object GuardInfosParser : (JSONObject)-> GuardInfos {
    override fun invoke(p1: JSONObject): GuardInfos {
        return GuardInfos(p1)
    }
}
