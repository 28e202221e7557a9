/*
 * Handles a paged load of the activity's group list and reports back through its mHandler with a
 * message whose what is 1. On error it steps the page back by one and sends arg1 2. On success it
 * appends any items to fansData, passes the list, even a null one, to setHasMore, and sends arg1
 * 1.
 */
package app.welvilio

import android.os.Message
import app.market.home.HttpResultCallback
import app.fans.model.WelviLioInfo
import com.app.user.welvilio.MyWelviLioActivity

class MyWelviLioCallback constructor(val activity: MyWelviLioActivity) : HttpResultCallback<Any?> {
    override fun onError(code: Int, errMsg: String) {
        val activity = this.activity
        activity.page--
        val msg: Message = activity.mHandler.obtainMessage()
        msg.what = 1
        msg.arg1 = 2
        activity.mHandler.sendMessage(msg)
    }

    override fun onSuccess(result: Any?) {
        val data = result as List<WelviLioInfo>?
        if (data != null) {
            activity.fansData.addAll(data)
            val logInfo = "continue query success, data=" + data.size
        }
        activity.setHasMore(data)
        val msg: Message = activity.mHandler.obtainMessage()
        msg.what = 1
        msg.arg1 = 1
        activity.mHandler.sendMessage(msg)
    }
}
