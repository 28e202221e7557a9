/*
 * Receives the billing SDK's answer to the SKU detail query that
 * RechargeManager.fetchCommodityDetail starts. It clears the manager's querying flag at once, so a
 * later fetch may run. Then, on the manager's handler, it logs the result, saves the product list
 * and any loaded SKU details to ProductCache, and tells the view that the detail step is done. For
 * a refreshing query it also records timings and the response code in the manager's reportData and
 * reports one outcome to the pay controller.
 */
package app.recharge2;

import app.recharge.cache.ProductCache;
import app.recharge.model.IabResult;
import app.recharge.model.ProductInfo;
import app.recharge.model.RechargeListener;
import app.recharge.model.SkuDetailsCache;
import app.recharge.model.SkuDetailsProxy;

import com.ralviria.recordlib.service.util.KewlLiveLogger;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class CommodityDetailCallback implements RechargeListener {
    public final RechargeManager manager;
    /**
     * When true, the SDK response code and end times are written to reportData, and exactly one
     * order result is reported to the pay controller.
     */
    public final boolean refreshing;

    public CommodityDetailCallback(RechargeManager rechargeManager, boolean z) {
        this.manager = rechargeManager;
        this.refreshing = z;
    }

    public void onCommodityResult(final IabResult result, final SkuDetailsCache cache) {
        // The flag is cleared on the calling thread before posting, so fetchCommodityDetail's
        // compareAndSet can succeed again even before the posted work runs.
        this.manager.detailQuerying.set(false);
        if (this.refreshing) {
            this.manager.reportData.sdkQueryResult = result.responseCode;
            this.manager.reportData.sdkQueryEnd = System.currentTimeMillis();
        }
        this.manager.handler.post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    StringBuilder sb = new StringBuilder("[Recharge] Fragment: response for requestCommodityDetail by GP. isSuccess=");
                    sb.append(result.isSuccess());
                    sb.append(", response=");
                    sb.append(result.responseCode);
                    sb.append(", message=");
                    sb.append(result.message);
                    KewlLiveLogger.log(sb.toString());
                }
                if (result != null && result.isSuccess() && cache != null) {
                    OrderListResponse productInfo = CommodityDetailCallback.this.manager.productInfo;
                    if (productInfo != null) {
                        List<ProductInfo> items = productInfo.items;
                    }
                }
                if (CommodityDetailCallback.this.manager.productInfo != null) {
                    KewlLiveLogger.log("[Recharge] Fragment: save to cache");
                    // The cache is written whether or not the query succeeded. If the controller
                    // holds no details, details stays null and only the product list is stored.
                    ProductCache instance = ProductCache.Holder.instance;
                    int payChannel = CommodityDetailCallback.this.manager.payManager.getPayChannel();
                    RechargeManager rechargeManager = CommodityDetailCallback.this.manager;
                    OrderListResponse productInfo = rechargeManager.productInfo;
                    BasePayController payManager = rechargeManager.payManager;
                    Collection<SkuDetailsProxy> details = null;
                    if (payManager != null) {
                        // The controller is read as a GooglePayManager to reach its skuInfoMap,
                        // which holds the SKU details loaded so far.
                        GooglePayManager googlePayManager = (GooglePayManager) payManager;
                        HashMap<String, SkuDetailsProxy> skuInfoMap = googlePayManager.skuInfoMap;
                        if (skuInfoMap != null && !skuInfoMap.isEmpty()) {
                            details = googlePayManager.skuInfoMap.values();
                        }
                    }
                    instance.updateProducts(payChannel, productInfo, details);
                }
                if (CommodityDetailCallback.this.manager.rechargeView != null) {
                    // The true flag marks this as the update after the detail stage, unlike the
                    // false that onCommodityLoaded sends after the server list arrives.
                    CommodityDetailCallback.this.manager.rechargeView.onTaskStateChanged(CommodityDetailCallback.this.manager.productInfo, true);
                }
                if (CommodityDetailCallback.this.refreshing) {
                    CommodityDetailCallback.this.manager.reportData.launchEndTime = System.currentTimeMillis();
                    if (CommodityDetailCallback.this.manager.payManager != null) {
                        // There are three outcomes. A result that is not a success reports code
                        // 4101, a success without a cache reports 4102, and a success with a cache
                        // reports true with all codes zero.
                        if (result == null || !result.isSuccess()) {
                            RechargeManager rechargeManager = CommodityDetailCallback.this.manager;
                            rechargeManager.payManager.onOrderResult(false, rechargeManager.reportData, 4101L, result.responseCode, 0L, 0L,
                                    "Failed to get a list of available goods from Google A.", result.message);
                        } else if (cache == null) {
                            RechargeManager rechargeManager = CommodityDetailCallback.this.manager;
                            rechargeManager.payManager.onOrderResult(false, rechargeManager.reportData, 4102L, result.responseCode, 0L, 0L,
                                    "Failed to get a list of available goods from Google B.", result.message);
                        } else {
                            CommodityDetailCallback.this.manager.payManager.onOrderResult(true, CommodityDetailCallback.this.manager.reportData, 0L, 0L, 0L, 0L, null, null);
                        }
                    }
                }
            }
        });
    }
}
