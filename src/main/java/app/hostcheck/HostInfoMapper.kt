/*
 * Exposes parseConfig as a plain (JSONObject) -> HostCheckPlan function value.
 */
package app.hostcheck

import org.json.JSONObject

object HostInfoMapper : (JSONObject) -> HostCheckPlan {
    override fun invoke(json: JSONObject): HostCheckPlan {
        return HostCheckHelper.parseConfig(json)
    }
}
