/*
 * Builds the product-list request for the /com/lists path with live and type query parameters and
 * no body. The parse step fills an OrderListResponse and stores it as responseBody only when a
 * non-empty product list is present. It returns 1 on success and 2 on empty input, a JSON error or
 * an empty list.
 */
package app.recharge2;

import android.text.TextUtils;

import app.api.SessionManager;
import app.net.callback.ResultCallback;
import androidx.collection.ArrayMap;
import app.log2.CommonStrings;
import app.recharge.model.ProductInfo;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListRequest extends SessionManager.BaseSessionMsg {

    private final int type;
    private boolean live = false;
    public OrderListRequest(int type, ResultCallback callback, boolean live) {
        super(false);
        this.live = live;
        this.type = type;

        // A null callback is replaced with a NoopCallback, so callback3 is never null.
        if (null != callback) {
            this.callback3 = callback;
        } else {
            this.callback3 = new SessionManager.BaseSessionMsg.NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.appendPath(new StringBuilder(), "/com/lists");
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new ArrayMap<>();
        // The live flag is sent as "1" or "0".
        map.put("live", this.live ? "1" : "0");
        map.put("type", String.valueOf(this.type));
        return map;
    }

    @Override
    public String getBody() {
        return null;
    }

    @Override
    public int parseResponse(String str) {
        // Empty or null text fails without parsing.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }

        OrderListResponse olr = new OrderListResponse();
        try {
            JSONObject json = new JSONObject(str);
            // getJSONObject throws when "data" is absent, so that case ends in the catch and
            // returns 2.
            JSONObject data = json.getJSONObject("data");
            if (null == data) {
                return 2;
            }

            olr.endAt = data.optLong("end_at");
            data.optInt("alert");
            // getLong throws when gold is missing or non-numeric, so the whole response then fails
            // with 2.
            data.getLong("gold");
            data.optInt("first");
            // When show_spgateway is missing, showGateway keeps its default of 0.
            olr.showGateway = data.optInt("show_spgateway", olr.showGateway);
            json.optLong("first_order_expired");
            olr.homeUrl = data.optString("homeurl", "");
            data.optString("group_key");
            JSONArray jarr = data.optJSONArray("list");
            // A missing or empty list returns 2 even if the other fields parsed.
            if ((null != jarr) && (jarr.length() > 0)) {
                for (int i = 0; i < jarr.length(); ++i) {
                    ProductInfo product = ProductInfo.fromJson(jarr.getJSONObject(i));
                    // Entries for which fromJson returns null are skipped, so items can be shorter
                    // than the JSON list.
                    if (null != product) {
                        olr.items.add(product);
                    }
                }
                this.responseBody = olr;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
