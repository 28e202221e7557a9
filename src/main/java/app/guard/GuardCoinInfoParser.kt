/*
 * Wraps the GuardCoinInfo constructor as a JSON-to-object function value.
 */
package app.guard

import org.json.JSONObject

object GuardCoinInfoParser : (JSONObject)-> GuardCoinInfo{
    override fun invoke(p1: JSONObject): GuardCoinInfo {
        return GuardCoinInfo(p1)
    }
}
