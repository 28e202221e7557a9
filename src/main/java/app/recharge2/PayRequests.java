package app.recharge2;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.config.AppUtils;
import app.core.net.callback.RequestCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * The Play order requests GooglePayManager sends to the pay backend: create a subscription or
 * legacy in-app order, complete a paid order, consume a subscription. Each answer is an
 * ApiResponse whose parsed field holds what the caller's listener reads.
 */
public final class PayRequests {

    private PayRequests() {
    }

    /** Base of the requests here: a form body, no params map, 1 on status 200 and 2 otherwise. */
    abstract static class PayRequest extends BaseSessionMsg {
        PayRequest(RequestCallback callback) {
            super(true);
            parseJson = false;
            this.callback3 = null != callback ? callback : new BaseSessionMsg.NoopCallback(this);
        }

        /** What the listener reads from a response's data object. */
        abstract Object parse(ApiResponse response);

        @Override
        public int setVisitorPwd(String content) {
            int errCode = 2;
            if (!TextUtils.isEmpty(content)) {
                ApiResponse response = new ApiResponse(content);
                responseBody = response;
                response.parsed = parse(response);
                if (response.status == 200) {
                    errCode = 1;
                }
            }
            return errCode;
        }

        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }

    /** Creates a server order for a subscription product. */
    public static class CreateSubsOrder extends PayRequest {
        public String productId;

        public CreateSubsOrder(String productId, RequestCallback callback) {
            super(callback);
            this.productId = productId;
        }

        @Override
        Object parse(ApiResponse response) {
            return null == response.data ? null : new ParamEncoder.SubscriptionRecord(response.data);
        }

        @Override
        public String getToken() {
            return AppUtils.getPreferredBaseUrl() + "/payx/gp/v1/subs/create";
        }

        @Override
        public String getBaseUrlPath() {
            return "type=" + BasePayController.CODE_SUCCESS + "&product_id=" + AppUtils.urlEncode(productId);
        }
    }

    /** Creates a server order for an in-app product through the old order endpoint. */
    public static class CreateLegacyOrder extends PayRequest {
        public String productId;

        public CreateLegacyOrder(String productId, RequestCallback callback) {
            super(callback);
            this.productId = productId;
        }

        @Override
        Object parse(ApiResponse response) {
            return null == response.data ? null : new ParamEncoder.OrderDataWrapper(response.data);
        }

        @Override
        public String getToken() {
            return AppUtils.getPreferredBaseUrl() + "/payx/gp/create";
        }

        @Override
        public String getBaseUrlPath() {
            return "type=" + BasePayController.CODE_SUCCESS + "&product_id=" + AppUtils.urlEncode(productId);
        }
    }

    /** Sends a paid Play purchase with its signature so the server settles the order. */
    public static class CompleteOrder extends PayRequest {
        public String productId;
        public String purchaseData;
        public String purchaseSignature;
        public String orderCode;
        public String transactionCode;

        public CompleteOrder(String productId, String purchaseData, String purchaseSignature,
                             String orderCode, String transactionCode, RequestCallback callback) {
            super(callback);
            this.productId = productId;
            this.purchaseData = purchaseData;
            this.purchaseSignature = purchaseSignature;
            this.orderCode = orderCode;
            this.transactionCode = transactionCode;
        }

        @Override
        Object parse(ApiResponse response) {
            JSONObject data = response.data;
            if (null == data) {
                return null;
            }
            ParamEncoder.OrderRecord record = new ParamEncoder.OrderRecord();
            record.orderId = data.optString("order_id", null);
            record.orderCode = data.optString("code", null);
            record.productId = data.optString("product_id", null);
            record.code = response.status;
            record.forceConsume = data.optInt("force_consume") == 1;
            return record;
        }

        @Override
        public String getToken() {
            return AppUtils.getPreferredBaseUrl() + "/payx/gp/v1/complete";
        }

        @Override
        public String getBaseUrlPath() {
            StringBuilder sb = new StringBuilder();
            sb.append("type=").append(BasePayController.CODE_SUCCESS);
            sb.append("&product_id=").append(AppUtils.urlEncode(productId));
            sb.append("&purchase_data=").append(AppUtils.urlEncode(purchaseData));
            sb.append("&purchase_signature=").append(AppUtils.urlEncode(purchaseSignature));
            sb.append("&code=").append(AppUtils.urlEncode(orderCode));
            sb.append("&transaction_code=").append(AppUtils.urlEncode(transactionCode));
            return sb.toString();
        }
    }

    /** Tells the server a subscription purchase of an order was received, so it is consumed. */
    public static class ConsumeSubs extends PayRequest {
        public String orderCode;
        public String purchaseData;

        public ConsumeSubs(String orderCode, String purchaseData, RequestCallback callback) {
            super(callback);
            this.orderCode = orderCode;
            this.purchaseData = purchaseData;
        }

        @Override
        Object parse(ApiResponse response) {
            return null;
        }

        @Override
        public String getToken() {
            return AppUtils.getPreferredBaseUrl() + "/payx/gp/v1/subs/consume";
        }

        @Override
        public String getBaseUrlPath() {
            return "code=" + AppUtils.urlEncode(orderCode) + "&purchase_data=" + AppUtils.urlEncode(purchaseData);
        }
    }
}
