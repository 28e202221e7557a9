package app.recharge2;

import android.content.Context;

import app.di.ComponentLocator;
import app.kit.listener.Listeners;

import com.snapchat.kit.sdk.LoginClient;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Encodes request parameters as a form body: key=value pairs, URL-encoded in UTF-8 and joined with
 * '&'; a null value is sent as empty.
 */
public class ParamEncoder {

    /**
     * The server's record of a settled Play order: its order id and code, the product, the result
     * code, and whether the purchase must be consumed at Google even on failure.
     */
    public static class OrderRecord {
        public String orderId;
        public String orderCode;
        public String productId;
        public int code;
        public boolean forceConsume;
    }

    /**
     * The server's answer to a legacy in-app order: the product to buy, the order id and the
     * transaction id passed to Play as the purchase payload.
     */
    public static class OrderDataWrapper {
        public String productId;
        public String orderId;
        public String transactionId;

        public OrderDataWrapper(JSONObject data) {
            if (null != data) {
                productId = data.optString("product_id", null);
                orderId = data.optString("order_id", null);
                transactionId = data.optString("transaction_id", null);
            }
        }
    }

    /**
     * The server's answer to a subscription order: the order id and the product to subscribe.
     */
    public static class SubscriptionRecord {
        public String orderId;
        public String productId;

        public SubscriptionRecord(JSONObject data) {
            if (null != data) {
                orderId = data.optString("order_id", null);
                productId = data.optString("product_id", null);
            }
        }
    }

    public static String encode(Map<String, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = e.getValue();
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException ignored) {
            // UTF-8 is always supported.
        }
        return sb.toString();
    }

    /** The Snap Kit login client of the process's kit component. */
    public static LoginClient getLoginClient(Context context) {
        return ComponentLocator.getComponent(context).a();
    }

    /** The login listeners of the process's Snap Kit component. */
    public static Listeners getListeners(Context context) {
        return ComponentLocator.getComponent(context).b();
    }
}
