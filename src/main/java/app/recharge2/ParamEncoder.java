package app.recharge2;

import android.content.Context;
import android.content.res.Configuration;

import app.context.AppState;
import app.di.ComponentLocator;
import app.gift.request.GiftIndexCallback;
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

    /**
     * Passes the screen orientation of config (the app's current one when null) to listener as
     * its index; 2 is landscape.
     */
    public static void checkScreenMode(Configuration config, GiftIndexCallback listener) {
        Configuration current = config != null ? config : AppState.context.getResources().getConfiguration();
        listener.onIndexSelected(current.orientation);
    }

    /** Same as checkScreenMode, for the gift tab. */
    public static void bindListener(Configuration config, GiftIndexCallback listener) {
        checkScreenMode(config, listener);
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
