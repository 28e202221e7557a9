/*
 * Holds the layout settings for an animation, parsed from the JSON text of its config file.
 */
package app.gift.anim

import org.json.JSONObject

/**
 * 动画配置文件配置属性描述
 */
data class AnimConfig(
    val fullScreen: Boolean,
    val position: Int,
    val leftPercent: Int,
    val topPercent: Int,
    val widthPercent: Int
) {
    companion object {
        fun parse(json: String): AnimConfig {
            val jsonO = JSONObject(json)
            return AnimConfig(
                fullScreen = jsonO.getInt("full_screen") == 1,
                position = jsonO.optInt("position"),
                leftPercent = jsonO.optInt("leftPercent"),
                topPercent = jsonO.optInt("topPercent"),
                widthPercent = jsonO.optInt("widthPercent")
            )
        }
    }
}
