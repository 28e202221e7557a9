package app.recharge;

import android.text.TextUtils;

import app.api.UserSession.AccountManagerHolder;
import b.a.a.config.ConfigManager;
import app.recharge.model.ProductInfo;

import org.json.JSONObject;

public class DiscountRecharge {
    public static String getDiscountSkuId() {
        String value = ConfigManager.getInstance().getString("discount_recharge_product_info", "");

        ProductInfo discountRecharge = null;
        if (!TextUtils.isEmpty(value)) {
            try {
                ProductInfo parsed = new ProductInfo();
            
            
                JSONObject obj = new JSONObject(value);
                parsed.skuId = obj.optString("product_id");
                parsed.money = obj.optString("money");
                parsed.gold = obj.optString("gold");
                parsed.containFree = obj.optString("contain_free");
                parsed.moneyDesc = obj.optString("moneydesc");
                parsed.extra = obj.optString("f");
                parsed.moneyDescRefreshed = obj.optBoolean("refreshMoneyDesc");
                discountRecharge = parsed;
            } catch (Exception e) {
            }
        }
        
        if (discountRecharge != null
                && TextUtils.equals(discountRecharge.skuId, AccountManagerHolder.getRechargeInfo().dailyDiscount.itemId)
                && discountRecharge.moneyDescRefreshed) {
            return discountRecharge.moneyDesc;
        }
        
        return AccountManagerHolder.getRechargeInfo().dailyDiscount.money;
    }
}
