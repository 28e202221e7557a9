/*
 * Older variant of in-app order creation, using a server reply wrapped as
 * ParamEncoder.OrderDataWrapper. Beyond null checks it validates no fields. The product id comes
 * from the server reply instead of the caller, and the transaction id serves both as serverTransId
 * and as the purchase payload. Errors use codes 16001 to 16003, and the loading text is left
 * unchanged.
 */
package app.recharge2;

import app.billing.BillingManager;
import app.log2.CommonStrings;
import com.android.billingclient.api.SkuDetails;

public class OrderCreateLegacyCallback implements ResultCallback {
    private final GooglePayManager manager;
    public OrderCreateLegacyCallback(GooglePayManager gpm) {
        this.manager = gpm;
    }

    @Override
    public void onEvent(int event, Object args) {
        ApiResponse ret = null;
        ParamEncoder.OrderDataWrapper info = null;
        try {
            ret = (ApiResponse) args;
            info = (ParamEncoder.OrderDataWrapper) ret.parsed;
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
            GooglePayManager.reportError(this.manager, 1, 16001L,
                    event, code, 0, CommonStrings.concatInt("(INAPP_OLD) Creating an order responds to the wrong state ", event), raw);
            return;
        }
        // Unlike the newer path, empty orderId or productId values are not rejected here.
        if ((null == ret) || (null == info)) {
            GooglePayManager.reportError(this.manager, 1, 16002L,
                    code, 0, 0, "(INAPP_OLD) Create order to respond to wrong data.", raw);
            return;
        }

        PayReporter reporter = this.manager.orderInfo;
        this.manager.productSku = reporter.productId = info.productId;
        this.manager.payload = reporter.orderId = info.orderId;
        // Storing the transaction id keeps it on the reporter alongside the order id, and the same
        // value becomes the payload below.
        reporter.serverTransId = info.transactionId;
        // Success is reported with server code 0, not the response status.
        this.manager.reportResult(true, 0, 0, 0, 0, null, null);

        this.manager.orderInfo.setStep(6);
        String payload = info.transactionId;
        SkuDetails skuinfo = (SkuDetails) this.manager.currentSkuInfo.details;
        int rc = BillingManager.instance.launchPurchaseFlow(this.manager.activity,
                info.productId, payload, skuinfo);
        // Only a failed launch is reported; a successful launch needs no further action here.
        if (0 != rc) {
            this.manager.finishWithError(1, 16003L,
                    rc, code, 0, CommonStrings.concatInt("(INAPP_OLD) Unable to start Google payment service for internal purchase ", rc), raw);
        }
    }
}
