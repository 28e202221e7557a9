/*
 * Runnable that applies a purchase reply to the gift detail activity held by the buy listener. It
 * skips everything if the activity is destroyed, dismisses any progress dialog, and for a non-null
 * result shows a result dialog, copies the returned fields into the product and rebinds the view.
 */
package app.market.home

import app.activity.report.MallReport
import app.activity.reward.BuyProductRequest.BuyProductResult as BuyResult
import com.app.market.MallGiftsDetailActivity
import com.app.market.dialog.BuyResultDialog

internal class BuyResultUpdater(
        private val owner: MallGiftsDetailActivity.BuyListener,
        private val result: BuyResult?
) : Runnable {

    override fun run() {
        val activity = owner.activity
        if (activity.isActivityDestroyed()) {
            return
        }
        if (null != activity.progressDialog) {
            activity.progressDialog?.dismiss()
        }
        if (null != result) {
            BuyResultDialog.create(activity, activity.product!!.productType, 1, object : BuyResultDialog.BuyResultListener {}).show()
            // The product must already be set, since !! throws if it is null.
            activity.product!!.apply {
                id = result.id
                reserve = result.reserve
                expiration = result.expiration
                gold = result.gold
                old_gold = result.oldGold
                productType = result.productType
                limits = result.limits
                myLimit = result.myLimit
            }
            activity.bindProductView()
        }
        // This runs even when result is null, and it reads the product after the copy, so the
        // reported id and gold match the reply when one arrived.
        activity.let {
            MallReport.reportActionBuyResult(1, 1, it.product?.id, it.product?.name, it.product?.gold, it.product?.old_gold)
        }

    }
}
