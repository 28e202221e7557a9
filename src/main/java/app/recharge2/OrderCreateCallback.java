/*
 * Validates the server reply to creating an in-app order, then starts the Play purchase flow for
 * it. A failed event, missing parsed data, or an empty orderId, payload or skuDetails each stops
 * with its own error (15001 to 15003). On success the product code and order id are written to
 * both the manager and its orderInfo reporter, the step is set to 6, and the loading text follows
 * the flow's progress.
 */
package app.recharge2;

import android.text.TextUtils;

import app.billing.BillingManager;
import app.log2.CommonStrings;
import com.android.billingclient.api.SkuDetails;
import com.app.BloodEyeApplication;
import com.joyinme.cheezlive.R;

public class OrderCreateCallback implements ResultCallback {
    private final GooglePayManager manager;
    private final String productCode;
    public OrderCreateCallback(GooglePayManager gpm, String code) {
        this.manager = gpm;
        this.productCode = code;
    }

    @Override
    public void onEvent(int event, Object args) {
        ApiResponse ret = null;
        OrderInfo info = null;
        try {
            ret = (ApiResponse) args;
            // A failed cast leaves info null and is handled by the data check below.
            info = (OrderInfo) ret.parsed;
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String raw = null;
        try {
            if (null != args) {
                raw = (args.getClass().isAssignableFrom(String.class))
                        ? (String) args : args.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int code = (null == ret) ? 0 : ret.status;

        if (1 != event) {
            GooglePayManager.reportError(this.manager, 1, 15001L,
                    event, code, 0, CommonStrings.concatInt("(INAPP) Creating an order responds to the wrong state ", event), raw);
            return;
        }

        if ((null == ret) || (null == info)) {
            GooglePayManager.reportError(this.manager, 1, 15002L,
                    code, 0, 0, "(INAPP) Create order to respond to wrong data A.", raw);
            return;
        }

        // All three fields must be present, though the purchase flow below takes its SkuDetails
        // from manager.currentSkuInfo rather than from info.skuDetails.
        boolean shouldStop = (TextUtils.isEmpty(info.orderId) || TextUtils.isEmpty(info.payload) ||
                (null == info.skuDetails));
        if (shouldStop) {
            GooglePayManager.reportError(this.manager, 1, 15003L,
                    code, 0, 0, "(INAPP) Create order to respond to wrong data B.", raw);
            return;
        }
        PayReporter reporter = this.manager.orderInfo;
        // The chained assignments keep the manager and the reporter pointing at the same product
        // and order id.
        this.manager.productSku = reporter.productId = this.productCode;
        this.manager.payload = reporter.orderId = info.orderId;
        // The in-app path has no server transaction id, so any earlier value is cleared.
        reporter.serverTransId = null;

        this.manager.reportResult(true, 0, code, 0, 0, null, null);

        this.manager.setLoadingText(BloodEyeApplication.instance.getString(R.string.recharge_order));

        //付款
        this.manager.orderInfo.setStep(6);
        // The server-issued payload, not the order id, goes to launchPurchaseFlow.
        String payload = info.payload;
        SkuDetails skuinfo = (SkuDetails) this.manager.currentSkuInfo.details;
        int rc = BillingManager.instance.launchPurchaseFlow(this.manager.activity,
                this.productCode, payload, skuinfo);
        // A nonzero rc means the flow did not start; the pay loading text is shown only when it
        // did.
        if (0 != rc) {
            this.manager.finishWithError(1, 15004L,
                    rc, code, 0, CommonStrings.concatInt("(INAPP) Unable to start Google payment service for internal purchase ", rc), raw);
        } else {
            this.manager.setLoadingText(BloodEyeApplication.instance.getString(R.string.recharge_pay));
        }
    }
}
