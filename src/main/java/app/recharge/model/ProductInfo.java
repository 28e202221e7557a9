/*
 * Models one purchasable product and converts it to and from JSON. fromJson reads the server
 * fields, nested tag info and gift list, while toJson writes a flat subset back, as ProductCache
 * does when it saves a priced product. moneyDescRefreshed records whether moneyDesc was replaced
 * with a store price.
 */
package app.recharge.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductInfo {
    public String skuId;
    public String money;
    public String gold;
    public String containFree; // 무료 표시
    public String moneyDesc; // 실제 금액 표시
    public String extra; // 첫 구매
    public ArrayList<Gift> gifts; // 선물 목록
    public TagInfo tagInfo;
    public boolean moneyDescRefreshed;
    public boolean present;

    public static class TagInfo {
        public String tagUrl;
        public String tagText;
    }

    /**
     * A null object yields null, and missing tag keys become empty strings through optString.
     */
    private static TagInfo parserTagInfo(JSONObject jObject) {
        if (jObject == null) return null;
        TagInfo tagInfo = new TagInfo();
        tagInfo.tagUrl = jObject.optString("tag_url");
        tagInfo.tagText = jObject.optString("tag_txt");
        return tagInfo;
    }

    /**
     * count comes from the account key and imageUrl from img. The id, name, status and gold values
     * are read but dropped.
     */
    public static Gift parseGift(JSONObject jObject) {
        if (jObject == null) return null;
        Gift gift = new Gift();
        gift.count = jObject.optInt("account");
        jObject.optString("id");
        jObject.optString("name");
        gift.imageUrl = jObject.optString("img");
        jObject.optInt("status");
        jObject.optInt("gold");
        return gift;
    }

    /**
     * product_id, money, gold and moneydesc are required; if any is missing, the JSONException is
     * caught and null is returned. The other keys default to empty strings, and info itself must
     * not be null.
     */
    public static ProductInfo fromJson(JSONObject info) {
        ProductInfo product = new ProductInfo();

        try {
            product.skuId      = info.getString("product_id");
            product.money      = info.getString("money");
            product.gold       = info.getString("gold");
            product.containFree= info.optString("contain_free");
            product.moneyDesc  = info.getString("moneydesc");
            product.extra      = info.optString("f");
            product.tagInfo    = parserTagInfo(info.optJSONObject("infos"));

            JSONArray giftArray = info.optJSONArray("gift");
            ArrayList<Gift> list = new ArrayList<>();
            // gifts stays null when the array is absent or empty. Elements that are not objects
            // are skipped, so [{...}, 5] yields one gift.
            if (null != giftArray && giftArray.length() > 0){
                for (int i = 0; i < giftArray.length(); i++) {
                    Gift gift = parseGift(giftArray.optJSONObject(i));
                    if (gift != null) {
                        list.add(gift);
                    }
                }
                product.gifts = list;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            product = null;
        }

        return product;
    }

    @Override
    public String toString() {
        return "Commodity{" +
                "mSkuId='" + skuId + '\'' +
                ", mMoney='" + money + '\'' +
                ", mGold='" + gold + '\'' +
                ", mPresent='" + containFree + '\'' +
                ", mMoneyDesc='" + moneyDesc + '\'' +
                ", mFirstCharge='" + extra + '\'' +
                ", mInfo=" + tagInfo +
                ", refreshMoneyDesc=" + moneyDescRefreshed + // JSON에 있는 얻어온 디폴트 값이 아닌가,Google/Huawei에서 확인하여 변경된 값 인가
                ", mGiftList=" + gifts +
                '}';
    }

    /**
     * tagInfo, gifts and present are not written, and fromJson never reads refreshMoneyDesc back,
     * so a round trip resets moneyDescRefreshed to false. Any exception yields an empty string.
     */
    public static String toJson(ProductInfo product) {
        try {
            JSONObject result = new JSONObject();
            result.put("product_id", product.skuId);
            result.put("money", product.money);
            result.put("gold", product.gold);
            result.put("contain_free", product.containFree);
            result.put("moneydesc", product.moneyDesc);
            result.put("f", product.extra);
            result.put("refreshMoneyDesc", product.moneyDescRefreshed);
            return result.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
