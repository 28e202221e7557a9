/*
 * Decides what follows a Play consume attempt, using the shared GooglePayManager's flags and
 * unfinished-order lists. Step 8, which the report labels "item is not owned", branches three ways
 * on exitOnFailure, manualRepair and this callback's repairMode: delayed local settlement, order
 * refresh plus a new order, or repair of unfinished orders. Any other step either reports failure
 * in repair mode or settles the order through settleOrder. Each nonzero rc ends the payment
 * through finishPay with its own error code in the 20010 to 20022 range.
 */
package app.recharge2;

import app.billing.BillingManager;
import app.log2.CommonStrings;
import app.image.AppUtils;
import com.android.billingclient.api.Purchase;

public class ConsumeCallback implements BillingManager.PurchaseCallback {
    public final GooglePayManager manager;
    public final Purchase purchase;
    public final ParamEncoder.OrderRecord orderInfo;
    public final ConsumeResult listener;
    /**
     * Chooses between the repair branches, which refresh or report only, and the normal branches,
     * which settle the order.
     */
    public final boolean repairMode;
    public ConsumeCallback(GooglePayManager gpm, Purchase purchase,
                           ParamEncoder.OrderRecord orderInfo, ConsumeResult listener, boolean repair) {
        this.manager = gpm;
        this.purchase = purchase;
        this.orderInfo = orderInfo;
        this.listener = listener;
        this.repairMode = repair;
    }

    @Override
    public void onConsumeResult(int response, int step, String message,
                                String msg, String token, String payload, Object extra) {
        // Step 8 is always first reported as progress before any recovery is chosen.
        if (8 == step) {
            //Resuming Consume Process..
            AppUtils.logGpbMessage("Resuming Consume Process...");
            GooglePayManager.reportProgress(this.manager, true, 0, response, step, 0,
                    "(CONSUME_RCP) Failure to consume since item is not owned", null);
            // When neither exitOnFailure nor manualRepair is set, recovery stays local to this
            // purchase.
            if ((!this.manager.exitOnFailure) && (!this.manager.manualRepair)) {
                if (this.repairMode) {
                    int rc = 0;
                    // Repair order: refresh the order id, schedule settlement with its last flag
                    // false, then create a fresh order for productSku; only createOrderFor's rc is
                    // checked here.
                    this.manager.orderInfo.refreshOrderId();
                    this.manager.settleAfterDelay(this.purchase, this.orderInfo, this.listener, false);
                    rc = GooglePayManager.createOrderFor(this.manager, this.manager.productSku);
                    if (0 != rc) {
                        this.manager.finishPay(false, null, this.purchase.getSku(), 0,
                                1, 20021L, response, step, 0,
                                CommonStrings.concatInt("(CONSUME_RCP) Order repair mode: failed to refresh local data ", rc), null);
                    }
                } else {
                    // Outside repair mode the delayed settlement runs with its last flag true, and
                    // a nonzero rc ends the payment with 20022.
                    int rc = this.manager.settleAfterDelay(this.purchase, this.orderInfo, this.listener, true);
                    if (0 != rc) {
                        this.manager.finishPay(false, null, this.purchase.getSku(), 0,
                                1, 20022L, response, step, 0,
                                CommonStrings.concatInt("(CONSUME_RCP) failed to refresh local data ", rc), null);
                    }
                }
            } else {
                // Manual repair looks only at unfinished in-app orders; the other branch also
                // checks unfinished subscriptions.
                if (this.manager.manualRepair) {
                    //repair..
                    if (null != this.manager.unfinishedInApp && !this.manager.unfinishedInApp.isEmpty()) {
                        this.manager.repairUnfinishedOrders();
                        // Returning here skips the default delayed settlement below, so
                        // repairUnfinishedOrders takes over the flow.
                        return;
                    }
                } else {
                    if (null != this.manager.unfinishedInApp && !this.manager.unfinishedInApp .isEmpty()) {
                        this.manager.repairUnfinishedOrders();
                        return;
                    }
                    if (null != this.manager.unfinishedSubs && !this.manager.unfinishedSubs .isEmpty()) {
                        this.manager.repairUnfinishedOrders();
                        return;
                    }
                }
                //default error
                int rc = this.manager.settleAfterDelay(this.purchase, this.orderInfo, this.listener, true);
                if (0 != rc) {
                    this.manager.finishPay(false, null, this.purchase.getSku(), 0,
                            1, 20020L, response, step, 0,
                            CommonStrings.concatInt("(CONSUME_RCP) Silent repair mode: failed to refresh local data ", rc), null);
                }
            }
        } else {
            // Any step other than 8 lands here, and the message carries response and step, e.g.
            // "... Google 6,3".
            if (this.repairMode) {
                //repair mode
                GooglePayManager.notifyResult(this.manager, false, null, this.purchase.getSku(), 0,
                        1, 20010L, response, step, 0,
                        "(CONSUME) Order repair mode: Failure to pay consumer orders from Google " + response + "," + step, message);
            } else {
                // Outside repair mode the order is settled immediately with a true flag; only a
                // nonzero rc becomes an error (20011).
                int rc = GooglePayManager.settleOrder(this.manager, this.purchase,
                        this.orderInfo, this.listener, true);
                if (0 != rc) {
                    this.manager.finishPay(false, null, this.purchase.getSku(), 0,
                            1, 20011L, response, step, 0,
                            "(CONSUME) Failure to pay consumer orders from Google " + response + "," + step, message);
                }
            }
        }
    }
}
