/*
 * Applies a loaded WelviLioInfo to the fragment held by the callback, and does nothing once that
 * fragment is no longer added.
 */
package app.welvilio

import app.log2.CommonStrings
import app.fans.model.WelviLioInfo
import com.app.user.welvilio.WelviLioInfoFragment

class ApplyInfoRunnable constructor(val fragmentRef: WelviLioInfoFragment.InfoCallback, val info: WelviLioInfo?) : Runnable {
    override fun run() {
        val fragment = fragmentRef.fragment
        if (!fragment.isAdded) {
            return
        }
        if (info != null) {
            val sb = CommonStrings.newBuilder("{")
            sb.append(info.toString())
            sb.append("}")
            sb.toString()
        }
        // A null info is stored and bound too, which replaces whatever groupInfo held before.
        fragment.groupInfo = info
        fragment.bindGroupInfo(fragment.groupInfo)
    }
}
