/*
 * Wraps the UnRenewData constructor as a JSON-to-object function value.
 */
package app.guard

import org.json.JSONObject

object UnRenewDataParser : (JSONObject)-> UnRenewData {
    override fun invoke(p1: JSONObject): UnRenewData {
        return UnRenewData(p1)
    }
}
