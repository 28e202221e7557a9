/*
 * Finishes a successful unsubscribe on the handler, but only while the fragment is added. It shows
 * the success toast, stops loading, clears renew on the cached groupInfo, rebinds it, and then
 * calls loadGroupInfo.
 */
package app.welvilio

import android.widget.Toast
import app.util.ToastUtils
import com.app.BloodEyeApplication
import com.joyinme.cheezlive.R

class UnsubscribeSuccessRunnable constructor(val callback: UnsubscribeCallback) : Runnable {

    override fun run() {
        if (!callback.fragment.isAdded) {
            return
        }
        val context = BloodEyeApplication.instance
        ToastUtils.showToastRes(context, R.string.welvilio_unsubscribe_success, Toast.LENGTH_SHORT)
        callback.fragment.cancelLoading()
        val groupInfo = callback.fragment.groupInfo
        if (groupInfo != null) {
            groupInfo.renew = false
        }
        callback.fragment.bindGroupInfo(callback.fragment.groupInfo)
        callback.fragment.loadGroupInfo()
    }
}
