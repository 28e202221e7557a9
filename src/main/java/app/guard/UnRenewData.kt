/*
 * Holds a state code and a buy flag read from JSON, with equality and hashing over both fields.
 */
package app.guard

import org.json.JSONObject

class UnRenewData(json: JSONObject) {
    val state: Int = json.optInt("state")
    /**
     * True only when showBuy is exactly 1; a missing key or any other value gives false.
     */
    val showBuy: Boolean = json.optInt("showBuy") == 1

    override fun toString(): String {
        return "UnRenewData(state=$state, showBuy=$showBuy)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UnRenewData) return false
        return state == other.state && showBuy == other.showBuy
    }

    override fun hashCode(): Int {
        var result = state
        result = 31 * result + (if (showBuy) 1 else 0)
        return result
    }
}
