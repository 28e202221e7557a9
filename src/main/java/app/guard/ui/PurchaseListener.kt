/*
 * Passes a purchase dialog result to GuardedFragment, which updates the order's item with the
 * success flag and then reloads the page whether or not the purchase succeeded.
 */
package app.guard.ui

import app.user.guardin.ui.GuardChargeInfo
import com.app.user.guardin.GuardPurchaseDialog
import com.app.user.guardin.page.GuardedFragment

class PurchaseListener(
    val fragment: GuardedFragment,
    val orderId: String,
) : GuardPurchaseDialog.PurchaseCallback {

    override fun onPurchaseResult(stage: GuardChargeInfo.StageGroup?, success: Boolean) {
        fragment.updateItemFlags(orderId, success, false)
        fragment.loadPage(true)
    }
}
