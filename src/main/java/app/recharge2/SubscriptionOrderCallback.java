/*
 * Handles the server reply to creating a subscription order and then launches Google's
 * subscription billing flow. A failed event or missing data stops with 25001 or 25002. Otherwise
 * the order id is stored, the step is set to 6, and a JSON payload holding uid and code is built
 * for the flow. A nonzero launch result is shifted into the 90000 range before being reported as
 * 25005.
 */
package app.recharge2;

import android.text.TextUtils;

import app.api.UserSession;
import app.billing.BillingManager;
import app.log2.CommonStrings;
import com.android.billingclient.api.SkuDetails;
import com.app.BloodEyeApplication;
import com.joyinme.cheezlive.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionOrderCallback  implements ResultCallback {
    private final GooglePayManager manager;
    private final String productId;
    private final SkuDetails skuDetails;
    public SubscriptionOrderCallback(GooglePayManager gpm, String productId, SkuDetails sd) {
        this.manager = gpm;
        this.productId = productId;
        this.skuDetails = sd;
    }

    @Override
    public void onEvent(int event, Object arg) {
        ApiResponse ret = null;
        ParamEncoder.SubscriptionRecord data = null;
        try {
            ret = (ApiResponse) arg;
            data = (ParamEncoder.SubscriptionRecord) ret.parsed;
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

        if (1 != event) {
            //failed
            GooglePayManager.reportError(this.manager, 2, 25001L,
                    event, code, 0, CommonStrings.concatInt("(SUBS) Server failed to create new order ", event), raw);
            return;
        }

        if ((null == ret) || (null == data)) {
            //failed
            GooglePayManager.reportError(this.manager, 2, 25002L,
                    code, 0, 0, "(SUBS) The server creates a new order data error.", raw);
            return;
        }

        // Only the order id is stored on the reporter, and productSku is left as it was.
        this.manager.orderInfo.orderId = data.orderId;
        this.manager.reportResult(true, 0, 0, 0, 0, null, null);

        this.manager.setLoadingText(BloodEyeApplication.instance.getString(R.string.recharge_order));

        this.manager.orderInfo.setStep(6);
        String uid = UserSession.instance.getUserId();
        String devID =null;
        // devID starts null, so this block always runs and builds the payload.
        if(TextUtils.isEmpty(devID)) {
            JSONObject extraParameter = null;
            try {
                extraParameter = new JSONObject();
                // Concatenation with "" turns a null user id into the text "null" instead of
                // failing.
                extraParameter.put("uid", "" + uid);
                extraParameter.put("code",""+data.orderId);
            } catch (JSONException e) {
                e.printStackTrace();
                extraParameter = null;
            } catch (Exception e) {
                e.printStackTrace();
                extraParameter = null;
            } catch (Throwable th) {
                th.printStackTrace();
                extraParameter = null;
            }
            devID =(null != extraParameter) ? extraParameter.toString() : null;
        }
        // devID stays null only if building the JSON threw, and that case ends with 25004.
        if ((null == devID) || (devID.isEmpty())) {
            this.manager.finishWithError(2, 25004L,
                    0, 0, 0, "(SUBS) Unable to build payload information.", raw);
            return;
        }
        // The manager's payload is set only once the billing payload exists, just before
        // launching.
        this.manager.payload = data.orderId;
        int rc =BillingManager.instance.launchBillingFlowInternal(this.manager.activity, data.productId, "subs", this.productId,
                devID, this.skuDetails);
        if (0 != rc) {
            // Any nonzero rc becomes abs(rc) + 90000, e.g. -3 becomes 90003 and 7 becomes 90007.
            rc = Math.abs(rc) + 90000;
        }
        // Only a failed launch is reported; on success the loading text moves to the pay message.
        if (0 != rc) {
            this.manager.finishWithError(2, 25005L,
                    rc, 0, 0, CommonStrings.concatInt("(SUBS) The call to subscribe from Google failed ", rc), raw);
        } else {
            this.manager.setLoadingText(BloodEyeApplication.instance.getString(R.string.recharge_pay));
        }
    }
}
