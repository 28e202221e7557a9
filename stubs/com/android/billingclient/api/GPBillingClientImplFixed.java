// Stand-in for the Play Billing 2.x/3.x client the app builds (com.android.billingclient.api
// .GPBillingClientImplFixed). No store is reached: it connects at once, lists the products asked
// for, and answers every purchase flow unpaid. Only a test's own call to setPurchaseForTest
// gives it a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The billing client: results reach the listeners on the main thread, as from the library.
 */
public class GPBillingClientImplFixed extends BillingClient {

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Purchases owned, by product type; filled only by setPurchaseForTest. */
    private final Map<String, List<Purchase>> owned = new HashMap<>();
    /** Store prices by product id, as a test sets them; a product without one is listed unpriced. */
    private static final Map<String, String> prices = new java.util.concurrent.ConcurrentHashMap<>();
    private boolean connecting;
    private boolean ready;

    public GPBillingClientImplFixed(Context context, PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    public synchronized boolean isReady() {
        return ready;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    public void startConnection(final BillingClientStateListener listener) {
        synchronized (this) {
            connecting = true;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (GPBillingClientImplFixed.this) {
                    connecting = false;
                    ready = true;
                }
                listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        });
    }

    public synchronized void endConnection() {
        ready = false;
        connecting = false;
    }

    public BillingResult isFeatureSupported(String feature) {
        return result(FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponseCode.OK
                : BillingResponseCode.SERVICE_DISCONNECTED, "");
    }

    /** For tests only: the price the store shows for a product id. */
    public static void setPriceForTest(String sku, String price) {
        prices.put(sku, price);
    }

    /** Lists one product for each id asked for, of the type asked for, priced only as a test set it. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            try {
                JSONObject json = new JSONObject();
                json.put("productId", sku);
                json.put("type", params.getSkuType());
                if (prices.containsKey(sku)) {
                    json.put("price", prices.get(sku));
                }
                details.add(new SkuDetails(json.toString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /** Answers every flow unpaid: the listener hears USER_CANCELED with no purchases. */
    public BillingResult launchBillingFlow_FIXED(Activity activity, BillingFlowParams params, String developerId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(
                        result(BillingResponseCode.USER_CANCELED, "not paid"), null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public synchronized Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = owned.get(skuType);
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""),
                list == null ? new ArrayList<Purchase>() : new ArrayList<>(list));
    }

    /** Consumes an owned purchase by its token; an unknown token is ITEM_NOT_OWNED. */
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        boolean found = false;
        synchronized (this) {
            for (List<Purchase> list : owned.values()) {
                for (Iterator<Purchase> it = list.iterator(); it.hasNext(); ) {
                    if (it.next().getPurchaseToken().equals(params.getPurchaseToken())) {
                        it.remove();
                        found = true;
                    }
                }
            }
        }
        final int code = found ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result(code, ""), params.getPurchaseToken());
            }
        });
    }

    /**
     * For tests only: records a purchase the test made up as owned and reports it to the
     * purchase listener as a completed flow.
     */
    public void setPurchaseForTest(String skuType, final Purchase purchase) {
        synchronized (this) {
            List<Purchase> list = owned.get(skuType);
            if (list == null) {
                list = new ArrayList<>();
                owned.put(skuType, list);
            }
            list.add(purchase);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Purchase> purchases = new ArrayList<>();
                purchases.add(purchase);
                purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), purchases);
            }
        });
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }
}
