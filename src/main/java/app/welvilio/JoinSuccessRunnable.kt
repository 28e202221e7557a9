/*
 * Finishes a successful join on the fragment's handler, but only while the fragment is added. It
 * stops loading, marks the cached groupInfo as joined and rebinds it. Then it posts a WelviLioPair
 * of the fragment's userId and the session token on the default EventBus, shows a success dialog
 * with a confirm button, and finally calls loadGroupInfo.
 */
package app.welvilio

import de.greenrobot.event.EventBus
import app.api.SessionManager
import app.api.UserSession
import app.fans.model.WelviLioPair
import com.app.user.dialog.BaseChangeableDialog
import com.app.user.dialog.NormalChangeableDialog
import com.joyinme.cheezlive.R

class JoinSuccessRunnable constructor(val callback: JoinCallback) : Runnable {

    override fun run() {
        if (!callback.fragment.isAdded) {
            return
        }
        callback.fragment.cancelLoading()
        val groupInfo = callback.fragment.groupInfo
        if (groupInfo != null) {
            // Setting joinState locally makes the rebind show the joined state at once; a null
            // groupInfo is bound as it is.
            groupInfo.joinState = true
        }
        callback.fragment.bindGroupInfo(callback.fragment.groupInfo)
        val eventBus = EventBus.getDefault()
        val uid = callback.fragment.userId
        val session = UserSession.instance
        eventBus.post(WelviLioPair(uid, SessionManager.INSTANCE.token))
        val builder = BaseChangeableDialog.DialogConfig()
        builder.imageRes = R.drawable.submit_success
        builder.title2Res = R.string.welvilio_join_success
        builder.contentRes = R.string.welvilio_join_success_des
        builder.setOkText(R.string.button_confirm)
        val dialog = NormalChangeableDialog.create(callback.fragment.context, builder, BaseChangeableDialog.ViewType.WHITE)
        dialog.show()
        callback.fragment.loadGroupInfo()
    }
}
