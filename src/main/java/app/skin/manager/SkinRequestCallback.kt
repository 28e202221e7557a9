package app.skin.manager

import app.net.callback.ResultCallback

class SkinRequestCallback : ResultCallback {
    private val owner: HomePageSkinHelper

    constructor(manager: HomePageSkinHelper) {
        owner = manager
    }

    /**
     * Type 1 is success, with the raw JSON text in data; any other type is logged and dropped.
     */
    override fun onResult(type: Int, data: Any?) {
        if (type == 1) {
            val manager = data as String
            owner.onSkinResponse(manager)
        } else {
            val tag = owner.TAG
            "[SkinManager] faild requestSkinMessage from server, code = " + type + ", msg: " + data
        }
    }

}
