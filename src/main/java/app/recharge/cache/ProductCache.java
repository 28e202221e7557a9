/*
 * Keeps two OrderListResponse product lists, chosen by a BasePayController result code, and fills
 * in each product's shown price from store SKU details before storing a list. updateProducts
 * writes defaultList for retryable codes and huaweiList for any other code. getList reads them
 * back under the same tests. On the non-retryable path, products matching the session's
 * first-recharge or daily-discount item are also saved to ConfigManager and copied into the
 * session data holder.
 */
package app.recharge.cache;

import android.text.TextUtils;

import app.api.UserSession;
import b.a.a.config.ConfigManager;
import app.recharge.model.ProductInfo;
import app.recharge.model.SkuDetailsProxy;
import app.recharge2.BasePayController;
import app.recharge2.OrderListResponse;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.Collection;

public class ProductCache {
  /**
   * The nested holder creates the shared instance when Holder is first used, passing a null
   * callback that the constructor ignores.
   */
  public static class Holder {
    public static ProductCache instance = new ProductCache(null);
  }

  public OrderListResponse huaweiList, defaultList;

  public ProductCache(ProductCacheCallback callback) {
  }

  /**
   * Success codes return huaweiList and retryable codes return defaultList. Any other code returns
   * null, even though updateProducts stored a list for it.
   */
  public OrderListResponse getList(int errorCode) {
    if (BasePayController.isSuccess(errorCode)) {
      return huaweiList;
    } else if (BasePayController.isRetryableCode(errorCode)) {
      return defaultList;
    }
    return null;
  }

  public void updateProducts(int errorCode, OrderListResponse params, Collection<SkuDetailsProxy> arrayList) {
    if (params == null) {
      return;
    }
    int size = 0;

    // Huawei 상품 목록: 가격 표시만 갱신한다.
    if (BasePayController.isRetryableCode(errorCode)) {
      if (params.items != null) {
        size = params.items.size();

        for (ProductInfo product : params.items) {
          if (product == null) {
            continue;
          }
          String moneyDesc = null;

          // A price already refreshed is kept. Otherwise every SKU detail is scanned without
          // stopping, so if two entries share the SKU, the last one's price wins.
          if (product.moneyDescRefreshed) {
            moneyDesc = product.moneyDesc;
          }
          else if (arrayList != null && !arrayList.isEmpty()) {
            for (SkuDetailsProxy details: arrayList) {
              if (details != null && TextUtils.equals(details.sku, product.skuId)) {
                moneyDesc = details.price;
              }
            }
          }

          // Only a non-empty price marks the product refreshed. With no match, it keeps its JSON
          // moneyDesc and a false flag, so a later call can still fill it.
          if (!TextUtils.isEmpty(moneyDesc)) {
            product.moneyDesc = moneyDesc;
            product.moneyDescRefreshed = true;
          }
        }
        KewlLiveLogger.log("[Recharge] cache: setProductInfo for HUAWEI, commodity size=" + size);
      }
      this.defaultList = params;
    }
    else {
      if (params.items != null) {
        size = params.items.size();

        for (ProductInfo product : params.items) {
          if (product == null) {
            continue;
          }
          String moneyDesc = null;

          if (product.moneyDescRefreshed) {
            moneyDesc = product.moneyDesc;
          } else if (arrayList != null && !arrayList.isEmpty()) {
            for (SkuDetailsProxy details: arrayList) {
              if (details != null && TextUtils.equals(details.sku, product.skuId)) {
                moneyDesc = details.price;
              }
            }
          }

          if (!TextUtils.isEmpty(moneyDesc)) {
            product.moneyDesc = moneyDesc;
            product.moneyDescRefreshed = true;

            // Already-refreshed products pass this test too, so a matching first-recharge item is
            // rewritten under first_recharge_product_info on every call.
            if (TextUtils.equals(product.skuId, UserSession.instance.getDataHolder().firstRecharge.itemId)) {
              ConfigManager.getInstance().setString("first_recharge_product_info", ProductInfo.toJson(product));
              UserSession.instance.getDataHolder().firstRecharge.setMoney(product.moneyDesc, true /* Money Desc has been confirm**/);
            }

            if (TextUtils.equals(product.skuId, UserSession.instance.getDataHolder().dailyDiscount.itemId)) {
              ConfigManager.getInstance().setString("discount_recharge_product_info", ProductInfo.toJson(product));
              UserSession.instance.getDataHolder().dailyDiscount.money = product.moneyDesc;
            }
          }
        }
      }
    KewlLiveLogger.log("[Recharge] cache: setProductInfo, commodity size=" + size);
      // Failure codes land here as well, but getList hands this list back only for success codes.
      this.huaweiList = params;
    }
  }
}
