/*
 * Parses the VIP state reply into a vipState and a list of VipProduct. parse reads the "data"
 * string, then takes vipState and the "list" array, copying each product's id, description strings
 * and coinCast. getDescription then picks one of three descriptions from the RemoteConfig payment
 * flags.
 */
package app.user.vip.task;

import app.config.RemoteConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipStateInfo {
    public int vipState;
    public List<VipProduct> products;

    public static VipStateInfo parse(String data) {
        VipStateInfo producdInfo = new VipStateInfo();
        // data must be non-null; empty text returns vipState 0 and products null.
        if (data.isEmpty()) {
            return producdInfo;
        }
        try {
            JSONObject json = new JSONObject(data);
            // getString throws when "data" is missing; the catch then returns vipState 0 with
            // products null.
            String mData = json.getString("data");

            if (mData != null) {
                JSONObject dataJson = new JSONObject(mData);
                producdInfo.vipState = dataJson.optInt("vipState", 0);
                dataJson.optString("deadline", "");
                JSONArray products = dataJson.optJSONArray("list");
                // products becomes an empty list before the "list" check, so a reply without
                // "list" gives an empty list, not null.
                producdInfo.products = new ArrayList<>();
                if (products == null) {
                    return producdInfo;
                }
                for (int i = 0; i < products.length(); i++) {
                    JSONObject productJson = products.optJSONObject(i);
                    // Entries that are not objects are skipped, so the list can be shorter than
                    // the array.
                    if (productJson == null) {
                        continue;
                    }
                    VipProduct product = new VipProduct();
                    productJson.optInt("money", 0);
                    productJson.optInt("gold", 0);
                    // Missing string keys read as "", and a missing coinCast reads as 0.
                    product.productId = productJson.optString("product_id", "");
                    productJson.optString("moneydesc", "");
                    product.moneyDescGoldOrGp = productJson.optString("moneyDescGoldOrGp", "");
                    product.moneyDescGold = productJson.optString("moneyDescGold", "");
                    product.moneyDescGp = productJson.optString("moneyDescGp", "");
                    product.moneyCast = productJson.optString("moneyCast", "");
                    product.coinCast = productJson.optInt("coinCast", 0);
                    productJson.optInt("gmoney", 0);
                    producdInfo.products.add(product);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return producdInfo;
    }

    public static class VipProduct {
        public String productId;
        public String moneyDescGoldOrGp;
        public String moneyDescGold;
        public String moneyDescGp;
        public String moneyCast;
        public int coinCast;

        public String getDescription() {
            boolean officialType = RemoteConfig.isVipOfficialType();
            boolean coinType = RemoteConfig.isVipCoinType();
            // When only official is true it returns moneyDescGp, and when only coin is true it
            // returns moneyDescGold; both true or both false return moneyDescGoldOrGp.
            if (officialType && !coinType)
                return moneyDescGp;
            else if (!officialType && coinType)
                return moneyDescGold;
            else
                return moneyDescGoldOrGp;
        }
    }
}
