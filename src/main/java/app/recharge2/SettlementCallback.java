/*
 * Handles the server's settlement reply for a Play purchase and decides whether to consume it with
 * Google. The returned record first gets its empty productId and orderId filled from the values
 * given to the constructor. Status 1 with a record tracks a success event, marks the order
 * consumed and consumes it. A failure flagged forceConsume by the server is reported and then
 * consumed the same way. Other failures retry through completeOrder with a count one lower until
 * it reaches zero, then end with 19006.
 */
package app.recharge2;

import android.text.TextUtils;

import app.config.EventTracker;
import app.log2.CommonStrings;
import app.recharge.model.OrderId;
import com.android.billingclient.api.Purchase;
import com.app.BloodEyeApplication;

public class SettlementCallback implements ResultCallback {
    private final GooglePayManager manager;
    private final String productId;
    private final OrderId recordHolder;
    private final Purchase purchase;
    /**
     * Holds the payload argument, which serves as the order id in notifications and reports.
     */
    private final String orderId;
    private final String token;
    private final int retryCount;
    /**
     * Passed on unchanged to notifyOrderConsumed, consumeGoogleOrder and completeOrder, and echoed
     * in error messages.
     */
    private final boolean retryOnFail;
    public SettlementCallback(GooglePayManager gpm, String productId, String payload,
                              boolean retryOnFail, Purchase purchase, String token,
                              int retryCount, OrderId recordHolder) {
        this.manager = gpm;
        this.productId = productId;
        this.orderId = payload;
        this.retryOnFail = retryOnFail;
        this.purchase = purchase;
        this.token = token;
        this.retryCount = retryCount;
        this.recordHolder = recordHolder;
    }

    @Override
    public void onEvent(int status, Object arg) {
        ApiResponse ret = null;
        ParamEncoder.OrderRecord orderRecord = null;
        try {
            ret = (ApiResponse) arg;
            orderRecord = (ParamEncoder.OrderRecord) ret.parsed;
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String raw = null;
        try {
            if (null != arg) {
                raw = (arg.getClass().isAssignableFrom(String.class))
                        ? (String) arg : arg.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int code = (null == ret) ? 0 : ret.status;
        // The fill-in happens before branching, so both consume paths receive a record with
        // productId and orderId set.
        if (null != orderRecord) {
            // 补充一些信息
            if (TextUtils.isEmpty(orderRecord.productId)) {
                orderRecord.productId = this.productId;
            }
            if (TextUtils.isEmpty(orderRecord.orderId)) {
                orderRecord.orderId = this.orderId;
            }
        }
        //1. 消单成功
        if (1 == status) {
            // Status 1 without a parsed record is an error and the purchase is not consumed.
            if ((null == ret) || (null == orderRecord)) {
                GooglePayManager.reportError(this.manager, 1, 19001L,
                        code, 0, 0, CommonStrings.concatBool(CommonStrings.startBuilder("(INAPP_OLD) Server side settlement response data format error. ("),
                                retryOnFail, ")"), raw);
                return;
            }
            GooglePayManager.reportProgress(this.manager, true, 0, code, 0,
                    0, null, null);
            EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext())
                    .trackEvent("recharge_success_page", null);

            // The order is marked consumed before the Play consume call, so a later consume
            // failure still follows that notification.
            GooglePayManager.notifyOrderConsumed(this.manager, this.orderId, true, this.retryOnFail);

            // 消单
            int r = GooglePayManager.consumeGoogleOrder(this.manager, this.purchase,
                    orderRecord, null, this.retryOnFail);
            if (0 != r) {
                this.manager.finishWithError(1, 19002L,
                        r, code, 0, CommonStrings.concatBool(CommonStrings.startBuilder("(INAPP_OLD) Call Google consuming order error. ("),
                                this.retryOnFail, ")"), raw);
            }
        } else {
            //2. 特殊情况
            if ((null != orderRecord) && orderRecord.forceConsume) {
                // Built only to read developerPayload for the force-consume report.
                BasePayController.PurchaseInfo liveSession = new BasePayController.PurchaseInfo(this.purchase);
                // ret cannot be null here, because orderRecord was read from ret.parsed.
                PayReporter.reportForceConsume(ret.status, this.orderId,
                        this.purchase.getPurchaseTime(), this.purchase.getOrderId(),
                        this.purchase.getPurchaseToken(), liveSession.developerPayload, this.productId, this.token);
                GooglePayManager.reportProgress(this.manager, true, 0, code, 0, 0,
                        "force_consume_old", this.orderId + ":" + this.productId + ":" + this.token);
                GooglePayManager.notifyOrderConsumed(this.manager, this.orderId, true, this.retryOnFail);
                // 消单
                int r = GooglePayManager.consumeGoogleOrder(this.manager, this.purchase,
                        orderRecord, null, this.retryOnFail);
                if (0 != r) {
                    this.manager.finishWithError(1, 19003L,
                            r, code, 0, CommonStrings.buildMessage("(INAPP_OLD) Call Google consuming order error. ", status, ", ").append(this.retryOnFail).toString(), raw);
                }
                // The force-consume path returns so that it never falls into the retry branch.
                return;
            }

            //3. 重试
            if (this.retryCount > 0) {
                //重试..
                GooglePayManager.reportProgress(this.manager, false, 19004L,
                        code, 0, 0, CommonStrings.startBuilder("(INAPP_OLD) Retry the settlement from server side ")
                                .append(this.retryCount).append(", ").append(status).toString(), raw);
                //出错重试
                int r = GooglePayManager.completeOrder(this.manager,this.purchase,
                        this.recordHolder, this.retryCount - 1, this.retryOnFail);
                if (0 != r) {
                    this.manager.finishWithError(1, 19005L,
                            r, code, 0, CommonStrings.buildMessage("(INAPP_OLD) Repeated attempts to settle accounts are still incomplete. ", status, ", ").append(this.retryOnFail).toString(), raw);
                }
                return;
            }
            //4. failed
            GooglePayManager.reportError(this.manager, 1, 19006L,
                    code, 0, 0, CommonStrings.buildMessage("(INAPP_OLD) Failure to consume orders from server side ", status, ", ").append(this.retryOnFail).toString(), raw);
        }
    }
}
