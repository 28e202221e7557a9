/*
 * Applies an unrenew request result to the order's item in GuardedFragment, and does no UI work
 * once the fragment is no longer added.
 */
package app.guard.ui

import app.guard.UnRenewData
import app.http.request.ResponseCallback
import com.app.user.guardin.page.GuardedFragment

class ConditionalInvokeCallback(
    val fragment: GuardedFragment,
    val orderId: String,
) : ResponseCallback<UnRenewData> {
    override fun onResult(code: Int, payInfo: UnRenewData?) {
        if (!fragment.isAdded) {
            return
        }
        fragment.cancelLoading()
        // Any other code only ends the loading state; a null payload gives no buy option.
        if (code == 1) {
            fragment.updateItemFlags(orderId, false, payInfo?.showBuy ?: false)
        }
    }
}
