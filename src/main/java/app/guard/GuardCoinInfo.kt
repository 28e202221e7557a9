/*
 * Holds a coin state and remaining coin count read from JSON; missing keys become zero.
 */
package app.guard

import org.json.JSONObject

class GuardCoinInfo(json: JSONObject) {
    val state: Int = json.optInt("state")
    val leftCoin: Int = json.optInt("leftCoin")
}
