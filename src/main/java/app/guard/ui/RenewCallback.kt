/*
 * Applies an auto-renew change result to GuardedFragment once loading ends, and ignores it if the
 * fragment is detached.
 */
package app.guard.ui

import app.http.request.ResponseCallback
import com.app.user.guardin.page.GuardedFragment
import com.joyinme.cheezlive.R

class RenewCallback(
    val fragment: GuardedFragment,
    val orderId: String,
    val productId: String,
    val autoRenew: Boolean,
) : ResponseCallback<Boolean> {

    override fun onResult(code: Int, value: Boolean?) {
        if (!fragment.isAdded) return
        fragment.cancelLoading()
        if (code == 1) {
            // A null server value falls back to the autoRenew setting that was requested.
            fragment.updateStealth(orderId, productId, value ?: autoRenew)
        } else {
            // Any code other than 1 shows the server error message as a toast.
            val msg = fragment.getString(R.string.server_exception)
            fragment.showToast2(msg)
        }
    }
}
