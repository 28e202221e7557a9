/*
 * Treats a response as successful only when its status is 1; a missing status gives false.
 */
package app.guard

import org.json.JSONObject

object GuardStatusCheck : (JSONObject) -> Boolean {
    override fun invoke(p1: JSONObject): Boolean {
        return p1.optInt("status") == 1
    }
}
