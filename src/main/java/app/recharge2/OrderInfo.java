package app.recharge2;

import org.json.JSONObject;

/**
 * A server order created for a Play purchase: its order id, the developer payload the purchase
 * must carry, and the product's details as the server knows them. Every field stays null when the
 * data is null or misses it.
 */
public class OrderInfo {
    public String orderId;
    public String payload;
    public JSONObject skuDetails;

    public OrderInfo(JSONObject data) {
        if (null != data) {
            orderId = data.optString("order_id", null);
            payload = data.optString("payload", null);
            skuDetails = data.optJSONObject("sku_details");
        }
    }
}
