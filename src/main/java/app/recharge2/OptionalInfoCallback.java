/*
 * Handles the server reply to an optional-info query made after a purchase. The payload is cast to
 * ApiResponse and then to RechargeInfo. On status 1 with both present, work is posted to the
 * manager's handler to refresh the gold balance and report success. Other statuses retry through
 * settleAccount with a count one lower until the count reaches zero, and then report error 28006.
 */
package app.recharge2;

import app.api.UserSession;
import app.log2.CommonStrings;
import com.android.billingclient.api.Purchase;

public class OptionalInfoCallback implements ResultCallback {
    private final GooglePayManager manager;
    private final Purchase purchase;
    private final boolean forceConsume;
    private final int retryCount;
    private final ParamEncoder.OrderRecord orderInfo;
    private final ConsumeResult listener;
    public OptionalInfoCallback(GooglePayManager gpm, Purchase purchase, boolean fc,
                                int retry, ParamEncoder.OrderRecord orderInfo, ConsumeResult listener) {
        this.manager = gpm;
        this.purchase = purchase;
        this.forceConsume = fc;
        this.retryCount = retry;
        this.orderInfo = orderInfo;
        this.listener = listener;
    }

    @Override
    public void onEvent(int status, Object data) {
        // Cast failures are only printed, so ret and info stay null; a non-ApiResponse payload
        // leaves both null, and a wrong parsed type leaves info null.
        ApiResponse ret = null;
        RechargeInfo info = null;
        try {
            ret = (ApiResponse) data;
            info = (RechargeInfo) ret.parsed;
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String raw = null;
        try {
            if (null != data) {
                // String payloads pass through unchanged and anything else uses toString, so raw
                // always holds something for the error reports.
                raw = (data.getClass().isAssignableFrom(String.class))
                        ? (String) data : data.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When no ApiResponse was parsed the reported server code is 0.
        int code = (null == ret) ? 0 : ret.status;
        if (1 == status) {
            // Status 1 without parsed data falls through to error 28001 rather than retrying.
            if ((null != ret) && (null != info)) {
                //success
                final RechargeInfo iff = info;
                final int ff = code;
                // The balance update and result notification run on the handler's thread, not on
                // the thread that delivered this event.
                this.manager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //刷新余额
                        if (iff.finanGold > 0) {
                            UserSession.instance.setGold(iff.finanGold);
                            if (null != manager.callbackForwarder) {
                                manager.callbackForwarder.onStatus(purchase.getSku(), iff.finanGold);
                            }
                        }
                        // A forced consume ends the flow with a success result carrying the
                        // recharge info; otherwise only progress with the server code is reported.
                        if (forceConsume) {
                            GooglePayManager.notifyResult(manager, true, null, purchase.getSku(),
                                    iff, 1, 0, 0, 0, 0, null, null);
                        } else {
                            GooglePayManager.reportProgress(manager, true, 0, ff, 0, 0, null, null);
                        }
                    }
                });
                return;
            }
            GooglePayManager.reportError(this.manager, 1, 28001L,
                    code, 0, 0, "Query order optional info response data null.", raw);
        } else {
            //error or retry
            if (this.retryCount > 0) {
                GooglePayManager.reportProgress(this.manager, false, 28004L,
                        code, 0, 0, CommonStrings.startBuilder("Failure to query order optional info ")
                                .append(retryCount).append(", ").append(status).toString(), raw);
                int rc = GooglePayManager.settleAccount(this.manager, purchase,
                        orderInfo, listener, forceConsume, retryCount - 1);
                // A nonzero rc means the retry could not be started, so the payment ends with
                // 28005.
                if (0 != rc) {
                    this.manager.finishWithError(1, 28005L,
                            rc, code, 0, CommonStrings.concatInt("Failure to query order optional info ", status), raw);
                }
            } else {
                GooglePayManager.reportError(this.manager, 1, 28006L,
                        code, 0, 0, CommonStrings.concatInt("Failure to query order optional info ", status), raw);
            }
        }
    }
}
