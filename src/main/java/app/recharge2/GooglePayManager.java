/*
 * Runs Google Play Billing purchases of in-app products and subscriptions, and repairs purchases
 * that Google still holds unfinished. Each entry point (onProductLoaded for in-app items,
 * onMessage for subscriptions, onVisibilityChanged for repair) takes the busy flag and checks the
 * network. When the client is not ready it connects through connectBilling and continues from the
 * shared BillingListener once setup ends. An in-app purchase then runs as a chain of asynchronous
 * steps: SKU details, a check for an unconsumed purchase of the same SKU, a server order, Google's
 * purchase callback, server settlement, Google consumption and a final order query. The steps
 * share productSku, payload, currentSkuInfo and the orderInfo reporter, whose step number records
 * progress. finishPay and finishWithError report the outcome through orderInfo, may pass it to
 * callbackForwarder, and release the busy flag so the next flow can start.
 */
package app.recharge2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import app.billing.BillingManager;
import app.billing.StringCallback;
import app.device.NetworkTypeProvider;
import app.core.thread.UiExecutor;
import app.util.ToastUtils;
import app.api.UserSession;
import app.stats.infoc.NetworkInfoHelper;
import app.recharge.model.IabResult;
import app.recharge.model.OrderId;
import app.recharge.model.ProductInfo;
import app.recharge.model.RechargeListener;
import app.recharge.model.SkuDetailsCache;
import app.recharge.model.SkuDetailsProxy;
import app.sdk.config.PayDebugConfig;
import app.analytics.facebook.FacebookEventTracker;
import app.config.AppsFlyerHelper;
import app.config.EventTracker;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.appsflyer.AppsFlyerLib;
import com.im.imcore.IMCore;
import com.im.imlogic.IMNetworkHelper;
import com.joyinme.cheezlive.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import app.image.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager extends BasePayController {

    /**
     * Shared by all instances. The first constructor that finds it empty fills it from
     * NetworkTypeProvider.cachedId, and loads that provider with the activity first when the
     * cached value is still null.
     */
    public static String clientId;
    /**
     * Filled once from NetworkInfoHelper.getDeviceId() by whichever constructor runs while it is
     * still empty.
     */
    public static String deviceId;
    /**
     * Set by the first loadPaymentMode call, so the remote config lookup happens only once per
     * process.
     */
    public static boolean modeLoaded;
    /**
     * Chooses which server request createOrder sends. It is true from the static initializer until
     * loadPaymentMode replaces it with the remote setting.
     */
    public static boolean useNewMode;

    /** Host and video of the live room the order is placed from; empty outside a room. */
    public String payUserId = "";
    /**
     * Sent together with payUserId in the CreateOrderRequest that createOrder builds in the new
     * mode; the legacy request carries neither.
     */
    public String payToken = "";
    /** Response code of the last billing setup; 0 when it succeeded. */
    public int billingErrorCode;
    /**
     * Details of the SKU being bought, taken from skuInfoMap or set by queryProductDetails. When
     * it is null, createOrder and onProductLoaded fall back to the price fields of the
     * ProductInfo.
     */
    public SkuDetailsProxy currentSkuInfo;
    /**
     * Set by onProductLoaded. createOrder reads currentItem.gold in every branch, so an in-app
     * order must pass through onProductLoaded before createOrder runs.
     */
    public ProductInfo currentItem;
    /**
     * Items parked by onProductsLoaded while a connection is in progress. BillingListener
     * refreshes them after setup or fails them on disconnect, and clears this field and
     * pendingCallback together.
     */
    public List<ProductInfo> pendingItems;
    public RechargeListener pendingCallback;
    /**
     * SKU of the order in flight. Both purchase listeners drop callbacks whose purchase SKU
     * differs, and finishPay and finishWithError use it as the product id when none is given.
     */
    public String productSku;
    /**
     * Server order code of the order in flight, copied into IabResult.orderCode by attachContext.
     * It is reset to null whenever a new in-app or subscription attempt begins.
     */
    public String payload;
    /**
     * Repair queue of in-app purchases. Null means not yet queried or the last query failed, so
     * repairUnfinishedOrders queries Google only while it is null and otherwise keeps taking
     * entries from the front.
     */
    public List<Purchase> unfinishedInApp;
    /**
     * Subscription counterpart of unfinishedInApp, queried and drained only when manualRepair is
     * false.
     */
    public List<Purchase> unfinishedSubs;
    /**
     * Cleared on the first billing setup result, which is the only point where BillingListener may
     * start an automatic repair.
     */
    public boolean firstSetup = true;
    /**
     * Replaced as a whole by each successful refreshInApp and read by getProduct, so an item is
     * known only after a product list refresh included its SKU.
     */
    public HashMap<String, SkuDetailsProxy> skuInfoMap = null;
    /**
     * Set by querySubscriptionDetails just before it calls startSubscription, which fails with
     * 24001 while this is null.
     */
    public SkuDetailsProxy subsSkuInfo = null;
    /**
     * Lets one flow run at a time. tryAcquireBusy sets it, and releaseBusy clears it when called
     * from finishPay and finishWithError. Entry points that cannot take it return without any
     * callback.
     */
    public AtomicBoolean busy = new AtomicBoolean(false);

    /**
     * Receives in-app purchase results. It checks, in order, that the callback belongs to this
     * controller, that the response code is 0, that the list is non-empty, that its first entry is
     * non-null and that its SKU equals productSku, and reports 21001 to 21005 on the first failed
     * check. A passing purchase is routed by payload version: 0 goes to completeOrder with
     * payloadA and the current payload, 1 and above go to consumeInApp with the current payload,
     * and a negative version fails with 21009.
     */
    public final BillingManager.PurchaseListener inAppListener = new BillingManager.PurchaseListener() {
        @Override
        public void onPurchases(int responseCode, Bundle extras, List<Purchase> purchases,
                                Object context) {
            if (null == context || !GooglePayManager.this.equals(context)) {
                reportError(GooglePayManager.this, 1, 21001, responseCode, 0, 0,
                        "(PURCHASE) Incorrect callback from Google consumption orders, Inconsistent object context " + responseCode, null);
                return;
            }
            if (0 != responseCode) {
                reportError(GooglePayManager.this, 1, 21002, responseCode, 0, 0,
                        "(PURCHASE) Incorrect callback from Google consumption orders, Error Response Code " + responseCode, null);
                return;
            }
            if (null == purchases || purchases.isEmpty()) {
                reportError(GooglePayManager.this, 1, 21003, responseCode, 0, 0,
                        "(PURCHASE) Incorrect callback from Google consumption orders, Invalid list of commodity consumption.", null);
                return;
            }
            // Only the first purchase is handled; further entries in the list stay with Google for
            // a later repair.
            final Purchase purchase = purchases.get(0);
            if (null == purchase) {
                reportError(GooglePayManager.this, 1, 21004, responseCode, 0, 0,
                        "(PURCHASE) Incorrect callback from Google consumption orders, Invalid consumer goods information.", null);
                return;
            }
            // Verify that the sku matches.
            final String skuId = purchase.getSku();
            if (TextUtils.isEmpty(skuId) || TextUtils.isEmpty(productSku)
                    || !skuId.contentEquals(productSku)) {
                reportError(GooglePayManager.this, 1, 21005, responseCode, 0, 0,
                        "(PURCHASE) Incorrect callback from Google consumption orders, Inconsistent commodity ID.", null);
                return;
            }
            // Google's order id is stored before the progress report, so the report already
            // carries it.
            orderInfo.transId = purchase.getOrderId();
            reportResult(true, 0, 0, 0, 0, null, null);
            final PurchaseInfo info = new PurchaseInfo(purchase);
            final int payloadVersion = info.versionCode;
            if (0 == payloadVersion) {
                OrderId idPair = OrderId.create(purchase.getSku(), info.payloadA, payload);
                // The retry count 2 is handed on to the settlement callback. A nonzero result
                // means the request was not sent, for example -10 when the purchase JSON or
                // signature is empty, and ends the flow with 21007.
                int errCode = completeOrder(GooglePayManager.this, purchase, idPair, 2, false);
                if (0 != errCode) {
                    finishWithError(1, 21007, responseCode, errCode, 0,
                            "(PURCHASE) Call service complete order failure " + errCode, null);
                }
            } else if (payloadVersion >= 1) {
                OrderId idPair = OrderId.create(purchase.getSku(), null, payload);
                // consumeInApp sends the purchase to the server and resends it up to twice on
                // failure before giving up with 18006; a send failure here ends with 21008.
                int errCode = consumeInApp(purchase, idPair, 2, false);
                if (0 != errCode) {
                    finishWithError(1, 21008, responseCode, errCode, 0,
                            "(PURCHASE) An error occurred when calling the server consumption order interface. " + errCode, null);
                }
            } else {
                finishWithError(1, 21009, responseCode, 0, 0,
                        "(PURCHASE) Unknow Payload Version " + payloadVersion, info.payloadA);
            }
        }

        // Errors raised by BillingManager during the purchase end the flow with 21010, carrying
        // category as errorCode and rCode as responseCode.
        @Override
        public void onError(int category, Bundle extras, int rCode, String description,
                            Object context) {
            reportError(GooglePayManager.this, 1, 21010, category, rCode, 0,
                    "(PURCHASE) Failure to purchase goods from Google " + rCode + "," + category, description);
        }

        @Override
        public boolean isActive() {
            return true;
        }
    };

    /**
     * One listener serves every connection. connectBilling swaps in the caller's delegate, so a
     * new connection replaces any delegate still waiting on an earlier one.
     */
    public final BillingListener billingListener = new BillingListener();

    /**
     * Applies the same checks as inAppListener with codes 27001 to 27005. A matching subscription
     * purchase is consumed on the server by consumeSubsOrder, using the current payload as order
     * code, and a failed send ends with 27006.
     */
    public final BillingManager.PurchaseListener subsListener = new BillingManager.PurchaseListener() {

        @Override
        public void onPurchases(int responseCode, Bundle extras, List<Purchase> purchases, Object context) {
            if (null == context || !GooglePayManager.this.equals(context)) {
                reportError(GooglePayManager.this, 2, 27001, responseCode, 0, 0,
                        "(SUBS) Google subscribe product callback error, Inconsistent object context", null);
                return;
            }
            if (0 != responseCode) {
                reportError(GooglePayManager.this, 2, 27002, responseCode, 0, 0,
                        "(SUBS) Google subscribe product callback error, Error Response Code " + responseCode, null);
                return;
            }
            if (null == purchases || purchases.isEmpty()) {
                reportError(GooglePayManager.this, 2, 27003, responseCode, 0, 0,
                        "(SUBS) Google subscribe product callback error, Invalid subscription order list.", null);
                return;
            }
            final Purchase purchase = purchases.get(0);
            if (null == purchase) {
                reportError(GooglePayManager.this, 2, 27004, responseCode, 0, 0,
                        "(SUBS) Google subscribe product callback error, Invalid subscription information.", null);
                return;
            }
            String skuId = purchase.getSku();
            if (TextUtils.isEmpty(skuId) || TextUtils.isEmpty(productSku)
                    || !skuId.contentEquals(productSku)) {
                reportError(GooglePayManager.this, 2, 27005, responseCode, 0, 0,
                        "(SUBS) Google subscribe product callback error, Subscription information is inconsistent.", null);
                return;
            }
            orderInfo.transId = purchase.getOrderId();
            reportResult(true, 0, 0, 0, 0, null, null);
            int errorCode = consumeSubsOrder(payload, purchase, false);
            if (0 != errorCode) {
                finishWithError(2, 27006, responseCode, errorCode, 0,
                        "(SUBS) The call to consume subscriptions from the server failed " + errorCode, null);
            }
        }

        @Override
        public void onError(int category, Bundle extras, int rCode, String description, Object context) {
            reportError(GooglePayManager.this, 2, 27010, category, rCode, 0,
                    "(SUBS) Unable to subscribe products from Google " + rCode + "," + category, description);
        }

        @Override
        public boolean isActive() {
            return false;
        }
    };

    public PayReporter orderInfo;

    static {
        // Installs, only when none is set, a logger that writes billing logs through
        // IMCore.writeLogContent. useNewMode then starts as true until loadPaymentMode reads the
        // remote setting.
        if (AppUtils.gpbLogger == null) {
            AppUtils.gpbLogger = new StringCallback() {
                @Override
                public void onResult(String content) {
                    IMCore.writeLogContent(true, content);
                }
            };
        }
        useNewMode = true;
    }

    /**
     * Builds the reporter from the launching Intent. Without an Intent it uses source type 0, a
     * fixed source name and the current time. The static clientId and deviceId are filled only if
     * still empty, so the first instance sets them for all later ones.
     */
    public GooglePayManager(int type, Activity activity, Handler handler, boolean exitOnFailure, boolean repair) {
        super(type, activity, handler, exitOnFailure);
        Intent intent = activity.getIntent();
        if (null != intent) {
            orderInfo = new PayReporter(intent, exitOnFailure, repair);
        } else {
            orderInfo = new PayReporter(0, "\u672a\u77e5\u5145\u503c\u6765\u6e90", System.currentTimeMillis(), exitOnFailure, repair);
        }
        if (TextUtils.isEmpty(clientId)) {
            String id = NetworkTypeProvider.cachedId;
            if (null == id) {
                NetworkTypeProvider.load(activity);
                id = NetworkTypeProvider.cachedId;
            }
            clientId = id;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = NetworkInfoHelper.getDeviceId();
        }
    }

    /**
     * Reuses the given reporter when there is one, so a flow can keep reporting into an existing
     * order record; otherwise it behaves like the other constructor.
     */
    public GooglePayManager(int type, Activity activity, Handler handler, PayReporter reporter, boolean exitOnFailure, boolean repair) {
        super(type, activity, handler, exitOnFailure);
        if (null != reporter) {
            orderInfo = reporter;
        } else {
            Intent intent = activity.getIntent();
            if (null != intent) {
                orderInfo = new PayReporter(intent, exitOnFailure, repair);
            } else {
                orderInfo = new PayReporter(0, "\u672a\u77e5\u5145\u503c\u6765\u6e90", System.currentTimeMillis(), exitOnFailure, repair);
            }
        }
        if (TextUtils.isEmpty(clientId)) {
            String id = NetworkTypeProvider.cachedId;
            if (null == id) {
                NetworkTypeProvider.load(activity);
                id = NetworkTypeProvider.cachedId;
            }
            clientId = id;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = NetworkInfoHelper.getDeviceId();
        }
    }

    /**
     * Synchronized on the class, so only the first caller reads the remote value
     * google_payment_mode (default 1) and sets modeLoaded. 1 selects the new mode and any other
     * value the legacy one; for example, a remote value of 0 makes every later createOrder send
     * CreateLegacyOrder.
     */
    public static boolean loadPaymentMode() {
        synchronized (GooglePayManager.class) {
            if (!modeLoaded) {
                modeLoaded = true;
                Integer.valueOf(2);
                int mode = AppUtils.getRemoteConfigInt("google_payment_config", "google_payment_mode", 1);
                if (1 == mode) {
                    useNewMode = true;
                } else {
                    useNewMode = false;
                }
                AppUtils.logGpbMessage("GPB_LOGIC_MODE " + mode);
            }
            return useNewMode;
        }
    }

    /**
     * Drops any current connection, initializes the shared BillingManager with the in-app or
     * subscription purchase listener, and connects with billingListener carrying the caller's
     * listener as delegate. Returns -1 when initialization fails, -2 when the connect call fails
     * and 0 when connecting started. The setup result arrives later through
     * BillingListener.onBillingSetupFinished, which calls the delegate once and then drops it.
     */
    public final int connectBilling(boolean forInApp, BillingManager.BillingStateListener listener) {
        final BillingManager mgr = BillingManager.instance;
        mgr.disconnect();
        int errCode = forInApp ?
                mgr.initialize(activity, this, inAppListener)
                : mgr.initialize(activity, this, subsListener);
        if (0 != errCode)
            return -1;
        BillingListener stateListener = this.billingListener;
        stateListener.delegate = listener;
        errCode = mgr.connect(this, stateListener);
        if (0 != errCode)
            return -2;
        return 0;
    }

    /**
     * Call the Google interface to pull up a purchase
     *
     * @param info
     */
    public final void handleInAppPurchase(ProductInfo info) {
        // Re-checks Play services, client readiness and setup state because this can be reached
        // from asynchronous callbacks; each failed check ends the flow with 14001 to 14003. It
        // then either starts a new server order or, when Google still holds an unconsumed purchase
        // of the same SKU, settles that purchase instead of starting a new one.
        BillingManager mgr = BillingManager.instance;
        int serviceResult = BillingManager.getPlayServicesErrorCode(activity);
        if (0 != serviceResult) {
            finishWithError(1, 14001, 0, 0, 0,
                    "(INAPP) Google play service is not available!", null);
            return;
        }
        if (!mgr.isClientReady()) {
            finishWithError(1, 14002, 0, 0, 0,
                    "(INAPP) The payment service is not connected!", null);
            return;
        }
        if (settingUp || destroyed || !billingReady) {
            finishWithError(1, 14003, 0, 0, 0,
                    "(INAPP) The payment service is initializing!", null);
            return;
        }

        // productSku is set before any callback can arrive, so inAppListener can match the
        // purchase. payload is cleared because no server order exists yet.
        productSku = info.skuId;
        payload = null;
        if (TextUtils.isEmpty(productSku)) {
            finishWithError(1, 14004, 0, 0, 0,
                    "(INAPP) The payment service need a valid skuid!", null);
            return;
        }
        reportResult(true, 0, 0, 0, 0, null, null);
        int errCode;
        List<Purchase> purchases = new ArrayList<>();

        String skuId = info.skuId;

        orderInfo.setStep(4);

        if (skuId != null && !skuId.isEmpty()) {
            List<Purchase> allPurchases = new ArrayList<>();
            // Lists every unconsumed in-app purchase and keeps those whose SKU matches. A failed
            // query gives -2 and ends the flow with 14005.
            if (0 != BillingManager.instance.queryInAppPurchases(allPurchases)) {
                errCode = -2;
            } else {
                for (Purchase purchase : allPurchases) {
                    if (null != purchase && skuId.contentEquals(purchase.getSku())) {
                        purchases.add(purchase);
                    }
                }
                errCode = 0;
            }
        } else {
            errCode = -1;
        }

        if (0 != errCode) {
            finishWithError(1, 14005, errCode, 0, 0,
                    "(INAPP) Call failed to query unconsumed orders " + errCode, null);
            return;
        }

        // no previous unconsumed order for this sku
        if (purchases.isEmpty()) {
            // createOrder only sends the server request, so 0 means the request is on its way and
            // the flow continues in its callback. Any other code ends with 14020.
            reportResult(true, 0, 0, 0, 0, null, null);
            int createCode = createOrder(info.skuId);
            if (0 != createCode) {
                finishWithError(1, 14020, createCode, 0, 0,
                        "Call failed to create new order " + createCode, null);
            }
            return;
        }

        // Only the first matching purchase is repaired here.
        Purchase purchase = purchases.get(0);
        AppUtils.logGpbMessage("(INAPP) Repairing uncompleted in-flight purchase order, " + purchase.toString());
        final PurchaseInfo info1 = new PurchaseInfo(purchase);
        int payloadVersion = info1.versionCode;
        // Version 0 purchases carry the server transaction id in payloadA and have no order id;
        // later versions carry the order id in payloadB. Price, coin and currency fields are
        // cleared because the held purchase may not match the item currently shown.
        if (0 == payloadVersion) {
            orderInfo.orderId = null;
            orderInfo.serverTransId = info1.payloadA;
            orderInfo.transId = purchase.getOrderId();
            orderInfo.productId = null;
            orderInfo.coins = null;
            orderInfo.currency = null;
        } else {
            orderInfo.orderId = info1.payloadB;
            orderInfo.serverTransId = null;
            orderInfo.transId = purchase.getOrderId();
            orderInfo.productId = null;
            orderInfo.coins = null;
            orderInfo.currency = null;
        }
        reportResult(true, 0, 0, 0, 0, null, null);
        // Version 0 is checked on the server first by checkLegacyOrder. Version 1 and above go
        // straight to consumeInApp with payloadB as both payload and order id. fromUser is true,
        // so notifyOrderConsumed passes true as the repair flag.
        if (0 == payloadVersion) {
            int checkCode = checkLegacyOrder(purchase, info1, true);
            if (0 != checkCode) {
                finishWithError(1, 14006, checkCode, 0, 0,
                        "(INAPP) Call failed to query unconsumed orders " + checkCode, null);
            }
        } else if (payloadVersion >= 1) {
            payload = info1.payloadB;
            productSku = purchase.getSku();
            OrderId idPair = OrderId.create(purchase.getSku(), null, info1.payloadB);
            int consumeCode = consumeInApp(purchase, idPair, 2, true);
            if (0 != consumeCode) {
                finishWithError(1, 14007, consumeCode, 0, 0,
                        "(INAPP) Failed to call server-side consumer interface " + consumeCode, null);
            }
        } else {
            // Negative versions end with 14008.
            finishWithError(1, 14008, errCode, 0, 0,
                    "(INAPP) Unknown payload version " + payloadVersion, info1.payloadA);
        }
    }

    /**
     * Detaches this controller's listeners from the shared BillingManager and marks billing as not
     * ready, so the next entry point reconnects instead of using a client it no longer listens to.
     */
    @Override
    public void onCancel() {
        BillingManager.instance.clearListeners(this);
        billingReady = false;
        orderInfo.onPageDestroy();
    }

    /**
     * Returns false when the IM network helper reports no available network, and shows a toast on
     * the main thread, posting through handler when called from another thread. Callers release
     * the busy flag themselves in that case.
     */
    public final boolean checkNetwork() {
        String str = null;
        // check network status
        IMNetworkHelper.IMNetworkInfo info = IMNetworkHelper.getCurrentNetworkInfo(true);
        if (info == null || !info.isAvailable()) {
            str = "The current network is not available.";
        }

        if (!TextUtils.isEmpty(str)) {
            final String msg = str;
            if (null != activity) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(activity, msg, 0);
                        }
                    });
                } else {
                    ToastUtils.showToast(activity, msg, 0);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Repairs at most one unfinished purchase per call. It queries the in-app list, and for
     * automatic repair also the subscription list, only while the queue field is null. It then
     * takes entries from the front until one starts a server request, and returns. Remaining
     * entries stay queued, so a later call continues with them without querying Google again. With
     * both queues empty it finishes with 40001; when every entry is skipped it fails with 12020.
     */
    public final void repairUnfinishedOrders() {
        BillingManager mgr = BillingManager.instance;
        int serviceResult = BillingManager.getPlayServicesErrorCode(activity);
        if (0 != serviceResult) {
            finishWithError(1, 12001, 0, 0, 0,
                    "(REPAIR) Google play service is not available!" + manualRepair, null);
            return;
        }
        if (!mgr.isClientReady()) {
            finishWithError(1, 12002, 0, 0, 0,
                    "(REPAIR) The payment service is not connected! " + manualRepair, null);
            return;
        }
        if (settingUp || destroyed || !billingReady) {
            finishWithError(1, 12003, 0, 0, 0,
                    "(REPAIR) The payment service is initializing!" + manualRepair, null);
            return;
        }

        if (null == unfinishedInApp) {
            unfinishedInApp = new ArrayList<>();
            int errorCode = mgr.queryPurchasesInternal("inapp", unfinishedInApp);
            if (0 != errorCode) {
                // Query errors are moved into their own range for the log only; for example, -3
                // becomes 50003. The list is then set back to null, so the next call queries
                // again.
                errorCode = Math.abs(errorCode) + 50000;
            }
            if (0 != errorCode) {
                unfinishedInApp = null;
                AppUtils.logGpbError("(REPAIR) Failed to get unfinished in-app purchase list from Google " + errorCode);
            }
            if (null != unfinishedInApp && !unfinishedInApp.isEmpty()) {
                for (int i = 0; i < unfinishedInApp.size(); i++) {
                    Purchase pur = unfinishedInApp.get(i);
                    if (null != pur)
                        AppUtils.logGpbMessage("(REPAIR) Unfinished purchase order waiting to be repaired, " + pur.toString());
                }
            }
        }

        // Manual repair handles in-app purchases only; subscriptions are queried only for
        // automatic repair.
        if (!manualRepair && null == unfinishedSubs) {
            unfinishedSubs = new ArrayList<>();
            int errorCode = mgr.queryPurchasesInternal("subs", unfinishedSubs);
            if (0 != errorCode) {
                errorCode = Math.abs(errorCode) + 60000;
            }
            if (0 != errorCode) {
                unfinishedSubs = null;
                AppUtils.logGpbError("(REPAIR) Querying unfinished subscription order list from Google failed " + errorCode);
            }
            if (null != unfinishedSubs && !unfinishedSubs.isEmpty()) {
                for (int i = 0; i < unfinishedSubs.size(); i++) {
                    Purchase pur = unfinishedSubs.get(i);
                    if (null != pur)
                        AppUtils.logGpbMessage("(REPAIR) Incomplete subscription order waiting to be repaired, " + pur.toString());
                }
            }
        }

        // Nothing to repair: manual repair shows the no-order toast, and finishPay with 40001
        // records success without calling the payment callback and frees the busy flag.
        if ((null == unfinishedInApp || unfinishedInApp.isEmpty()) && (manualRepair || null == unfinishedSubs || unfinishedSubs.isEmpty())) {
            if (manualRepair) {
                ToastUtils.showToastRes(activity, R.string.repaire_no_order, 0);
            }
            finishPay(true, null, null, Integer.valueOf(0), 0, 40001, 0, 0, 0, null, null);
            return;
        }

        if (null != unfinishedInApp && !unfinishedInApp.isEmpty()) {
            // Routes later purchase and consumption callbacks to this controller with the in-app
            // listener before any request is sent.
            mgr.setListeners(this, billingListener, inAppListener);
            // Each pass removes one purchase. Null entries, negative payload versions and
            // purchases whose request could not be sent are skipped with continue, which in a
            // do-while re-tests whether entries remain.
            do {
                Purchase currentRepair = unfinishedInApp.remove(0);
                if (null == currentRepair) {
                    continue;
                }
                final PurchaseInfo info = new PurchaseInfo(currentRepair);
                // Each repaired purchase opens a fresh order record at step 97 that holds only its
                // SKU, since no price or coin data is known for it.
                orderInfo.beginOrder(currentRepair.getSku(), null, null, null);
                orderInfo.setStep(97);
                int payloadVersion = info.versionCode;
                if (0 == payloadVersion) {
                    orderInfo.orderId = null;
                    orderInfo.serverTransId = info.payloadA;
                    orderInfo.transId = currentRepair.getOrderId();
                    productSku = currentRepair.getSku();
                    payload = null;
                } else {
                    if (payloadVersion < 1) {
                        AppUtils.logGpbError("(REPAIR) Unknown payload version A " + payloadVersion);
                        continue;
                    }
                    orderInfo.orderId = info.payloadB;
                    orderInfo.serverTransId = null;
                    orderInfo.transId = currentRepair.getOrderId();
                    productSku = currentRepair.getSku();
                    payload = info.payloadB;
                }
                // Marks the start of the repair in the reporter. repairCount is counted only in
                // exitOnFailure mode, where reportResult stays silent until it is above zero.
                orderInfo.finishPay(true, 0, 0, 0, 0, "", "\u5f00\u59cb\u4fee\u590d");
                if (exitOnFailure) {
                    repairCount++;
                }
                // Version 0 purchases are checked on the server by checkLegacyOrder; others go to
                // consumeInApp with payloadB. In both cases fromUser is false.
                if (0 == payloadVersion) {
                    int errorCode1 = checkLegacyOrder(currentRepair, info, false);
                    if (0 != errorCode1) {
                        AppUtils.logGpbError("(REPAIR) Call failed to query unconsumed inApp orders " + errorCode1);
                        continue;
                    }
                } else {
                    OrderId pair = OrderId.create(currentRepair.getSku(), null, info.payloadB);
                    int errorCode1 = consumeInApp(currentRepair, pair, 2, false);
                    if (0 != errorCode1) {
                        AppUtils.logGpbError("(REPAIR) Failure to call the server consumption interface " + errorCode1);
                        continue;
                    }
                }
                // One request is now in flight, and the rest of the repair continues in that
                // request's callback.
                return;
            } while (!unfinishedInApp.isEmpty());
        }

        if (!manualRepair && null != unfinishedSubs && !unfinishedSubs.isEmpty()) {
            // Subscription callbacks need the subscription listener, which is installed before any
            // consumption request is sent.
            mgr.setListeners(this, billingListener, subsListener);
            do {
                Purchase currentRepair = unfinishedSubs.remove(0);
                if (null == currentRepair) {
                    continue;
                }
                // The local payload shadows the field inside this loop, which is why the field is
                // set through this.payload below. The local orderInfo JSONObject exists only
                // inside the try block, so later uses of orderInfo refer to the reporter.
                String payload;
                String purJson = currentRepair.getOriginalJson();
                try {
                    JSONObject orderInfo = new JSONObject(purJson);
                    payload = orderInfo.optString("developerPayload");
                } catch (JSONException e) {
                    e.printStackTrace();
                    payload = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    payload = null;
                } catch (Throwable e) {
                    e.printStackTrace();
                    payload = null;
                }

                // Subscription purchases carry a JSON developerPayload with uid and code fields. A
                // failure at either parsing level leaves orderId and uid null, and such a purchase
                // is skipped.
                String orderId = null;
                String uid = null;
                if (!TextUtils.isEmpty(payload)) {
                    JSONObject payloadDetail;
                    try {
                        payloadDetail = new JSONObject(payload);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        payloadDetail = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        payloadDetail = null;
                    } catch (Throwable e) {
                        e.printStackTrace();
                        payloadDetail = null;
                    }
                    if (null != payloadDetail) {
                        uid = payloadDetail.optString("uid");
                        orderId = payloadDetail.optString("code");
                    }
                }
                // A subscription is repaired only when its code is present, the login type is not
                // 1 and the stored uid equals the current uid, ignoring case. For a payload
                // {"uid":"42","code":"A1"} and current uid "42", it is consumed with order code
                // "A1"; otherwise the mismatch is logged and the loop moves on.
                if (!TextUtils.isEmpty(orderId) && 1 != UserSession.instance.getUserInfo().loginType.type) {
                    String curUid = UserSession.instance.getUid();
                    // only repair subscriptions bought by the current user
                    if (!TextUtils.isEmpty(curUid) && curUid.equalsIgnoreCase(uid)) {
                        orderInfo.beginOrder(currentRepair.getSku(), null, null, null);
                        orderInfo.orderId = orderId;
                        orderInfo.transId = currentRepair.getOrderId();
                        orderInfo.serverTransId = null;
                        productSku = currentRepair.getSku();
                        this.payload = orderId;
                        repairCount++;
                        reportResult(true, 0, 0, 0, 0, null, null);
                        // Unlike the in-app loop, a failed send here ends the whole repair with
                        // 12010 instead of moving on to the next entry.
                        int errorCode1 = consumeSubsOrder(orderId, currentRepair, false);
                        if (0 != errorCode1) {
                            finishWithError(1, 12010, errorCode1, 0, 0,
                                    "(REPAIR) The call to consume subscriptions from the server failed " + errorCode1, null);
                        }
                        return;
                    }
                    AppUtils.logGpbMessage("GPB_REPAIR_SUBS_VIP_UID_DIFF CUR_UID(" + curUid + ") ORDER_UID(" + uid + ")");
                }
            } while (!unfinishedSubs.isEmpty());
        }

        // Reached only when every queued entry was skipped without starting a request.
        finishWithError(1, 12020, 0, 0, 0,
                "(REPAIR) There is an error in the content that needs to be repaired.!" + manualRepair, null);
    }

    /**
     * Synchronized with tryAcquireBusy, so a release cannot interleave with another flow taking
     * the flag and installing its listeners.
     */
    public final void releaseBusy() {
        synchronized (this) {
            busy.set(false);
        }
    }

    /**
     * Starts a subscription detail query for one SKU. Returns -1 for an empty SKU, -2 while
     * billing is not ready, -3 when subscriptions are unsupported, -10 when the query could not be
     * started and 0 otherwise. The details arrive in the listener, which keeps the first entry in
     * subsSkuInfo and starts the subscription only when that entry's SKU matches the request.
     */
    public int querySubscriptionDetails(final String skuId) {
        if (TextUtils.isEmpty(skuId))
            return -1;
        if (settingUp || destroyed || !billingReady)
            return -2;
        if (!BillingManager.instance.isSubscriptionSupported())
            return -3;
        List<String> skuList = new ArrayList<>();
        skuList.add(skuId);
        int errorCode = BillingManager.instance.querySkuDetailsInternal("subs", skuList, this, new BillingManager.SkuDetailsListener() {

            @Override
            public void onSkuDetails(int category, String id, List<SkuDetails> details, Object context) {
                // Callbacks meant for another controller are ignored without a report.
                if (null == context || !context.equals(GooglePayManager.this))
                    return;
                if (0 != category) {
                    reportError(GooglePayManager.this, 2, 23001, category, 0, 0,
                            "(SUBS) The error was returned from Google's query subscription details " + category, null);
                    return;
                }
                if (null == details || details.isEmpty()) {
                    reportError(GooglePayManager.this, 2, 23002, category, 0, 0,
                            "(SUBS) Unable to query the corresponding subscription details from Google service " + category, null);
                    return;
                }
                subsSkuInfo = new SkuDetailsProxy(id, details.get(0));
                SkuDetailsProxy info = subsSkuInfo;
                if (null != info && skuId.contentEquals(info.sku)) {
                    startSubscription(skuId);
                } else {
                    finishWithError(2, 23003, category, 0, 0,
                            "(SUBS) The subscription details querying do not match the current information ", null);
                }
            }

            @Override
            public void onError(int category, int responseCode, String description, String target, Object context) {
                reportError(GooglePayManager.this, 2, 23010, category, responseCode, 0,
                        "(SUBS) Failed to query subscription details from Google " + category + "," + responseCode, description);
            }
        });
        // Any nonzero code from the query is turned into -10 for the caller.
        if (0 != errorCode)
            errorCode = Math.abs(errorCode) + 40000;
        if (0 != errorCode)
            return -10;
        return 0;
    }

    /**
     * Records the subscription price, then checks Google for an existing subscription purchase of
     * this SKU inside the labeled block check. The block leaves errorCode negative for an error, 0
     * when none was found and 1 when an existing purchase is already being consumed. Only when it
     * is 0 does it ask the server for a new subscription order.
     */
    public final void startSubscription(String skuId) {
        if (TextUtils.isEmpty(skuId) || null == subsSkuInfo) {
            finishWithError(2, 24001, 0, 0, 0, null, null);
            return;
        }
        // productId holds the SKU's price as a string; coins are not used for subscriptions.
        orderInfo.productId = subsSkuInfo.price + "";
        orderInfo.coins = null;
        orderInfo.currency = subsSkuInfo.priceCurrency;
        reportResult(true, 0, 0, 0, 0, null, null);
        orderInfo.setStep(4);
        if (activity == null) {
            finishWithError(2, 24002, 0, 0, 0, "(SUBS) Google play service need context!", null);
            return;
        }

        productSku = skuId;
        payload = null;

        int requestResult = -1;
        int errorCode;
        check:
        {
            if (skuId != null && !skuId.isEmpty()) {
                List<Purchase> purchases = new ArrayList<>();
                if (0 != BillingManager.instance.querySubscriptions(purchases)) {
                    errorCode = -2;
                } else {
                    if (!purchases.isEmpty()) {
                        // Only the first purchase with this SKU is examined, since every path
                        // after the SKU match leaves the block. Its code and uid come from the
                        // nested developerPayload JSON and fill the reporter and payload before
                        // the checks.
                        for (Purchase purchase : purchases) {
                            if (null == purchase || !skuId.contentEquals(purchase.getSku())) {
                                continue;
                            }
                            String purJson = purchase.getOriginalJson();
                            String developerPayload;
                            try {
                                developerPayload = new JSONObject(purJson).optString("developerPayload");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                developerPayload = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                                developerPayload = null;
                            } catch (Throwable e) {
                                e.printStackTrace();
                                developerPayload = null;
                            }

                            String orderId = null;
                            String uid = null;
                            if (!TextUtils.isEmpty(developerPayload)) {
                                JSONObject payloadDetail;
                                try {
                                    payloadDetail = new JSONObject(developerPayload);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    payloadDetail = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    payloadDetail = null;
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                    payloadDetail = null;
                                }
                                if (null != payloadDetail) {
                                    uid = payloadDetail.optString("uid");
                                    orderId = payloadDetail.optString("code");
                                }
                            }

                            orderInfo.orderId = orderId;
                            orderInfo.transId = purchase.getOrderId();
                            orderInfo.serverTransId = null;
                            this.payload = orderId;
                            // Codes: -10 when the payload has no order code, -11 for login type 1,
                            // -12 when the purchase belongs to another uid, and -13 when the
                            // server consume request could not be sent. For example, a purchase
                            // with a code and uid "7" while the current uid is "8" gives -12 and
                            // ends with 24003.
                            if (TextUtils.isEmpty(orderId)) {
                                errorCode = -10;
                                break check;
                            }
                            if (1 == UserSession.instance.getUserInfo().loginType.type) {
                                errorCode = -11;
                                break check;
                            }
                            String curUid = UserSession.instance.getUid();
                            if (!TextUtils.isEmpty(curUid) && curUid.equalsIgnoreCase(uid)) {
                                reportResult(true, 0, 0, 0, 0, null, null);
                                if (0 != consumeSubsOrder(orderId, purchase, true)) {
                                    errorCode = -13;
                                    break check;
                                }
                                // 1 marks that the held purchase is being consumed, so no new
                                // order is created.
                                errorCode = 1;
                                break check;
                            }
                            AppUtils.logGpbMessage("GPB_CHECK_SUBS_VIP_UID_DIFF CUR_UID(" + curUid + ") ORDER_UID(" + uid + ")");
                            errorCode = -12;
                            break check;
                        }
                    }
                    // No matching purchase was found, so 0 lets a new order be created.
                    reportResult(true, 0, 0, 0, 0, null, null);
                    errorCode = 0;
                }
            } else {
                errorCode = -1;
            }
        }

        if (errorCode < 0) {
            finishWithError(2, 24003, errorCode, 0, 0,
                    "(SUBS) Query for unfinished subscription from Google failed " + errorCode, null);
            return;
        }

        // an unfinished subscription is already being consumed
        if (errorCode > 0)
            return;

        // The SkuDetails from the earlier query are handed to SubscriptionOrderCallback together
        // with the CreateSubsOrder request. Missing details give -2 and end with 24004.
        final SkuDetails details = (SkuDetails) subsSkuInfo.details;
        orderInfo.setStep(5);
        int orderResult;
        if (skuId != null && !skuId.isEmpty()) {
            if (details == null) {
                orderResult = -2;
            } else {
                SubscriptionOrderCallback listener = new SubscriptionOrderCallback(this, null, details);
                if (!TextUtils.isEmpty(skuId)) {
                    ListenerForwarderC orderHandler = new ListenerForwarderC(listener);
                    PayRequests.CreateSubsOrder subsOrderReq = new PayRequests.CreateSubsOrder(skuId, orderHandler);
                    HttpManager.getInstance().send(subsOrderReq);
                    requestResult = 0;
                }
                if (requestResult != 0) {
                    orderResult = -10;
                } else {
                    orderResult = 0;
                }
            }
        } else {
            orderResult = -1;
        }

        if (orderResult != 0) {
            finishWithError(2, 24004, orderResult, 0, 0,
                    "(SUBS) The call to start the subscription failed " + orderResult, null);
        }
    }

    /**
     * Returns -1 for null info and -2 for an empty SKU. If skuInfoMap already has the SKU, it goes
     * straight into handleInAppPurchase. Otherwise it queries Google for the SKU and returns the
     * query's start code. The listener stores the matching details in currentSkuInfo before
     * calling handleInAppPurchase, and reports 13016 when no entry matches.
     */
    public final int queryProductDetails(final ProductInfo info) {
        int errorCode = -1;
        if (info == null) {
            return -1;
        }
        final String skuId = info.skuId;
        if (TextUtils.isEmpty(skuId)) {
            return -2;
        }
        if (null != getProduct(skuId)) {
            handleInAppPurchase(info);
            return 0;
        }

        BillingManager.SkuDetailsListener listener = new BillingManager.SkuDetailsListener() {
            @Override
            public void onSkuDetails(int category, String id, List<SkuDetails> details, Object context) {
                boolean find = false;
                if (0 == category && null != details && !details.isEmpty()) {
                    for (SkuDetails details1 : details) {
                        if (skuId.contentEquals(details1.getSku())) {
                            currentSkuInfo = new SkuDetailsProxy(id, details1);
                            handleInAppPurchase(info);
                            find = true;
                            break;
                        }
                    }
                }
                if (!find) {
                    reportError(GooglePayManager.this, 1, 13016, category, 0, 0,
                            "(INAPP) Unable to query product details " + category + " " + skuId, null);
                }
            }

            @Override
            public void onError(int category, int code, String description, String target, Object context) {
                reportError(GooglePayManager.this, 1, 13015, category, 0, 0,
                        "(INAPP) Unable to query product details " + category + " " + skuId, null);
            }
        };
        if (!TextUtils.isEmpty(skuId)) {
            List<String> skuList = new ArrayList<String>();
            skuList.add(skuId);
            errorCode = BillingManager.instance.querySkuDetails(skuList, activity, listener);
        }
        return errorCode;
    }

    /**
     * Refreshes SKU details for a product list. Null items or a null listener return silently.
     * Every failure reaches the listener, which must be a CommodityDetailCallback, as an IabResult
     * with code 6. A ready client refreshes at once; a connection in progress parks the request in
     * pendingItems; otherwise a new in-app connection refreshes once setup succeeds.
     */
    @Override
    public void onProductsLoaded(final List<ProductInfo> items, final RechargeListener listener) {
        if (null == items) {
            return;
        }
        if (null == listener) {
            return;
        }
        final BillingManager mgr = BillingManager.instance;
        if (mgr.isClientNull()) {
            IabResult result = new IabResult(6,
                    "Google service is not available, failed to refresh item list information A.");
            ((CommodityDetailCallback) listener).onCommodityResult(result, null);
            return;
        }
        int errorCode = BillingManager.getPlayServicesErrorCode(activity);
        if (0 != errorCode) {
            IabResult result = new IabResult(6,
                    "Google service is not available, failed to refresh item list information B.");
            ((CommodityDetailCallback) listener).onCommodityResult(result, null);
            return;
        }
        if (settingUp || destroyed || !billingReady) {
            IabResult result = new IabResult(6,
                    "Google service is already in use, failed to refresh item list information.");
            ((CommodityDetailCallback) listener).onCommodityResult(result, null);
            return;
        }
        if (items == null || items.size() <= 0) {
            IabResult result = new IabResult(6,
                    "The list of products that Google responds to is empty.");
            ((CommodityDetailCallback) listener).onCommodityResult(result, null);
            return;
        }
        if (mgr.isClientReady() && billingReady) {
            refreshInApp(items, listener);
            return;
        }
        // The parked request is served by BillingListener when the pending setup finishes, and it
        // replaces any request parked earlier.
        if (mgr.isConnecting()) {
            // refreshed once the pending connection is set up
            pendingItems = items;
            pendingCallback = listener;
            return;
        }
        errorCode = connectBilling(true, new BillingManager.BillingStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                IabResult result = new IabResult(6, "(REFRESH) Google payment service connection losted");
                ((CommodityDetailCallback) listener).onCommodityResult(result, null);
            }

            @Override
            public void onBillingSetupFinished(BillingResult response) {
                // A null setup response counts as code -888, so it fails like any other nonzero
                // code.
                int co = null == response ? -888 : response.getResponseCode();
                if (0 != co) {
                    IabResult result = new IabResult(6,
                            "(REFRESH) Unable to connect Google payment service A " + co);
                    ((CommodityDetailCallback) listener).onCommodityResult(result, null);
                    return;
                }
                loadProducts(GooglePayManager.this, items, listener);
            }
        });
        if (0 != errorCode) {
            IabResult result = new IabResult(6,
                    "(REFRESH) Unable to connect Google payment service C " + errorCode);
            ((CommodityDetailCallback) listener).onCommodityResult(result, null);
        }
    }

    /**
     * Creates a new order for the sku on the server.
     *
     * @param item
     */
    public final int createOrder(String item) {
        // Asks the server for a new order for the SKU. Returns 0 once the request is sent and -1
        // for an empty SKU; the result arrives in OrderCreateLegacyCallback or
        // OrderCreateCallback. Both modes first fill the reporter's price from currentSkuInfo
        // (looked up in skuInfoMap if unset) or, failing that, from currentItem's money fields.
        // Both read currentItem.gold, so currentItem must not be null.
        boolean newMode = loadPaymentMode();
        int errorCode = -10;
        int requestResult = -1;
        if (!newMode) {
            orderInfo.setStep(5);
            if (currentSkuInfo == null) {
                currentSkuInfo = getProduct(item);
            }
            if (currentSkuInfo != null) {
                orderInfo.productId = currentSkuInfo.price + "";
                orderInfo.coins = currentItem.gold;
                orderInfo.currency = currentSkuInfo.priceCurrency;
            } else {
                orderInfo.productId = currentItem.money;
                orderInfo.coins = currentItem.gold;
                orderInfo.currency = currentItem.moneyDesc;
            }
            // Legacy mode sends only the SKU.
            if (item != null && !item.isEmpty()) {
                OrderCreateLegacyCallback listener = new OrderCreateLegacyCallback(this);
                if (!TextUtils.isEmpty(item)) {
                    ListenerForwarderB orderHandler = new ListenerForwarderB(listener);
                    PayRequests.CreateLegacyOrder orderRequest = new PayRequests.CreateLegacyOrder(item, orderHandler);
                    HttpManager.getInstance().send(orderRequest);
                    requestResult = 0;
                }
                if (requestResult == 0) {
                    errorCode = 0;
                }
            } else {
                errorCode = -1;
            }
            return errorCode;
        }
        // New mode sends the SKU with a fixed payload version {"v":"1"}, plus payUserId and
        // payToken.
        final String userId = this.payUserId;
        final String token = this.payToken;
        orderInfo.setStep(5);
        if (currentSkuInfo == null) {
            currentSkuInfo = getProduct(item);
        }
        if (currentSkuInfo != null) {
            orderInfo.productId = currentSkuInfo.price + "";
            orderInfo.coins = currentItem.gold;
            orderInfo.currency = currentSkuInfo.priceCurrency;
        } else {
            orderInfo.productId = currentItem.money;
            orderInfo.coins = currentItem.gold;
            orderInfo.currency = currentItem.moneyDesc;
        }
        if (item != null && !item.isEmpty()) {
            OrderCreateCallback listener = new OrderCreateCallback(this, item);
            if (!TextUtils.isEmpty(item)) {
                if (TextUtils.isEmpty("{\"v\":\"1\"}")) {
                    requestResult = -2;
                } else {
                    ListenerForwarderA orderHandler = new ListenerForwarderA(listener);
                    CreateOrderRequest orderRequest = new CreateOrderRequest(item, "{\"v\":\"1\"}", userId, token, orderHandler);
                    HttpManager.getInstance().send(orderRequest);
                    requestResult = 0;
                }
            }
            if (requestResult == 0) {
                errorCode = 0;
            }
        } else {
            errorCode = -1;
        }
        return errorCode;
    }

    /**
     * The loading view stays visible while setup runs or after the controller was destroyed, and
     * is hidden only when neither holds.
     */
    public void connectBillingSetup(boolean setup) {
        settingUp = setup;
        if (!destroyed && !settingUp) {
            showLoading(false, "");
        } else {
            showLoading(true, "");
        }
    }

    /**
     * These static forwarders let anonymous callbacks and helper classes reach the instance
     * methods with an explicit controller.
     */
    public static void reportError(GooglePayManager self, int category, long hDefId, long errorCode, long responseCode, long extra, String log, String detail) {
        self.finishWithError(category, hDefId, errorCode, responseCode, extra, log, detail);
    }

    public static void repairOrders(GooglePayManager self) {
        self.repairUnfinishedOrders();
    }

    public static void reportProgress(GooglePayManager self, boolean success, long errCode, long errMsgId, long param2, long param3, String errorMsg, String context) {
        self.reportResult(success, errCode, errMsgId, param2, param3, errorMsg, context);
    }

    public static void notifyResult(GooglePayManager self, boolean success, IabResult result, String orderCode, Object extraInfo, int category, long hDefId, long errorCode, long responseCode, long extra, String context, String context2) {
        self.finishPay(success, result, orderCode, extraInfo, category, hDefId, errorCode, responseCode, extra, context, context2);
    }

    public static int createOrderFor(GooglePayManager self, String productId) {
        return self.createOrder(productId);
    }

    public static void loadProducts(GooglePayManager self, List items, RechargeListener listener) {
        self.refreshInApp(items, listener);
    }

    @Override
    public void onOrderResult(boolean success, PayReporter.LaunchInfo info, long errCode, long errMsgId, long param2, long param3, String errDetail, String errorContext) {
        orderInfo.reportLaunchResult(success, info, errCode, errMsgId, param2, param3, errDetail, errorContext);
    }

    @Override
    public int getPayChannel() {
        return BasePayController.CODE_SUCCESS;
    }

    /**
     * Stores where the payment was started from. A missing name is looked up in
     * PayReporter.sourceNames when the type lies in 0 to 99999; for example, type 3 with a null
     * name takes sourceNames.get(3).
     */
    @Override
    public void onPayError(int srcType, String srcName) {
        orderInfo.srcType = srcType;
        orderInfo.srcName = srcName;
        if (orderInfo.srcType >= 0
                && orderInfo.srcType < 100000
                && null == orderInfo.srcName) {
            orderInfo.srcName = PayReporter.sourceNames.get(orderInfo.srcType);
        }
        AppUtils.logGpbMessage("GPB_REFRESH_SOURCE(" + srcType + ":" + srcName + ")");
    }

    /**
     * Starts a repair of unfinished purchases. Passing false switches to manual repair with a
     * loading view, which limits repair to in-app purchases and shows toasts. BillingListener
     * calls this with true after the first successful setup in exitOnFailure mode. A ready client
     * repairs at once; otherwise a new in-app connection repairs once setup succeeds, and
     * connection failures end with 11002 to 11004.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!tryAcquireBusy(true)) {
            return;
        }
        if (!checkNetwork()) {
            releaseBusy();
            return;
        }
        if (!visible) {
            manualRepair = true;
            showLoading(true, "");
        }
        BillingManager mgr = BillingManager.instance;
        int serviceResult = BillingManager.getPlayServicesErrorCode(activity);
        // The busy flag taken above is released by finishWithError.
        if (0 != serviceResult) {
            finishWithError(1, 11001, 0, 0, 0,
                    "(REPAIR) Google play service is not available!", null);
            return;
        }
        if (mgr.isClientReady() && billingReady) {
            repairUnfinishedOrders();
            return;
        }
        int errorCode = connectBilling(true, new BillingManager.BillingStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                reportError(GooglePayManager.this, 1, 11003, 0, 0, 0,
                        "(REPAIR) Unable to connect Google payment service B 0", null);
            }

            @Override
            public void onBillingSetupFinished(BillingResult response) {
                int co = null == response ? -1 : response.getResponseCode();
                if (0 != co) {
                    reportError(GooglePayManager.this, 1, 11002, co, 0, 0,
                            "(REPAIR) Unable to connect Google payment service A " + co, null);
                    return;
                }
                repairOrders(GooglePayManager.this);
            }
        });
        if (0 != errorCode) {
            finishWithError(1, 11004, errorCode, 0, 0,
                    "(REPAIR) Unable to connect Google payment service C " + errorCode, null);
        }
    }

    /**
     * Starts an in-app purchase of one product. Invalid data only shows a toast and does not take
     * the busy flag. It stores the item for createOrder and opens the order record at step 2, with
     * the price from SKU details or from the item's own fields. It then continues at once or after
     * a new connection: with cached details to handleInAppPurchase, otherwise to
     * queryProductDetails.
     */
    @Override
    public void onProductLoaded(final ProductInfo info) {
        if (null == info || TextUtils.isEmpty(info.skuId)) {
            if (null != activity && null != handler) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(activity, "(INAPP) Invalid commodity data is provided.", 0);
                        }
                    });
                } else {
                    ToastUtils.showToast(activity, "(INAPP) Invalid commodity data is provided.", 0);
                }
            }
            return;
        }
        if (!tryAcquireBusy(true)) {
            return;
        }
        if (!checkNetwork()) {
            releaseBusy();
            return;
        }
        // From here on, finishPay and finishWithError call the payment callback, and reportResult
        // reports every step.
        exitOnFailure = false;
        this.currentItem = info;
        currentSkuInfo = getProduct(info.skuId);
        if (currentSkuInfo != null)
            orderInfo.beginOrder(info.skuId, currentSkuInfo.price + "", info.gold, currentSkuInfo.priceCurrency);
        else
            orderInfo.beginOrder(info.skuId, info.money, info.gold, info.moneyDesc);
        orderInfo.setStep(2);
        showLoading(true, BloodEyeApplication.instance.getString(R.string.recharge_start));

        Activity context = activity;
        if (context == null) {
            finishWithError(1, 13001, 0, 0, 0, "(INAPP) Google play service need context!", null);
            return;
        }
        BillingManager mgr = BillingManager.instance;
        int serviceResult = BillingManager.getPlayServicesErrorCode(context);
        if (0 != serviceResult) {
            finishWithError(1, 13002, 0, 0, 0, "(INAPP) Google play service is not available!", null);
            return;
        }

        if (mgr.isClientReady() && billingReady) {
            if (currentSkuInfo != null) {
                handleInAppPurchase(info);
            } else {
                int errorCode = queryProductDetails(info);
                if (0 != errorCode) {
                    finishWithError(1, 13006, errorCode, 0, 0,
                            "(INAPP) Failed to call query product details interface", null);
                }
            }
            return;
        }

        int errorCode = connectBilling(true, new BillingManager.BillingStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                reportError(GooglePayManager.this, 1, 13004, 0, 0, 0,
                        "(INAPP) Unable to connect Google payment service B 0", null);
            }

            @Override
            public void onBillingSetupFinished(BillingResult response) {
                // A null setup response counts as -1 here.
                int co = null == response ? -1 : response.getResponseCode();
                if (0 != co) {
                    reportError(GooglePayManager.this, 1, 13003, co, 0, 0,
                            "(INAPP) Unable to connect Google payment service A " + co, null);
                    return;
                }
                if (currentSkuInfo != null) {
                    handleInAppPurchase(info);
                } else {
                    int errorCode1 = queryProductDetails(info);
                    if (0 != errorCode1) {
                        finishWithError(1, 13007, errorCode1, 0, 0,
                                "(INAPP) Failed to call query product details interface", null);
                    }
                }
            }
        });
        if (0 != errorCode) {
            finishWithError(1, 13005, errorCode, 0, 0,
                    "(INAPP) Unable to connect Google payment service C " + errorCode, null);
        }
    }

    public static int settleOrder(GooglePayManager self, Purchase purchase, ParamEncoder.OrderRecord record, ConsumeResult result, boolean fromUser) {
        return self.settleAfterDelay(purchase, record, result, fromUser);
    }

    /**
     * Sets up billing for this controller, with loading shown while initializing and connecting.
     * Failures report 10001 or 10002 to callbackForwarder with the billing code, and success
     * reports true. billingReady is set as soon as the connect call is accepted; BillingListener
     * later overwrites it with the real setup result.
     */
    @Override
    public void onClose() {
        connectBillingSetup(true);
        BillingManager mgr = BillingManager.instance;
        int errCode = mgr.initialize(activity, this, inAppListener);
        if (0 != errCode) {
            connectBillingSetup(false);
            PayCallback callback = this.callbackForwarder;
            if (null != callback)
                callback.onServerResult(false, 10001, errCode,
                        "(INIT) Setting up Google service failed " + errCode);
            return;
        }
        int connectCode = mgr.connect(this, this.billingListener);
        if (0 != connectCode) {
            connectBillingSetup(false);
            PayCallback callback = this.callbackForwarder;
            if (null != callback)
                callback.onServerResult(false, 10002, connectCode,
                        "(INIT) Failed to connect Google service " + connectCode);
            return;
        }
        connectBillingSetup(false);
        billingReady = true;
        PayCallback callback = this.callbackForwarder;
        if (null != callback)
            callback.onServerResult(true, 0, 0, null);
    }

    /**
     * Returns null for an empty id or before any product refresh has filled the map.
     */
    @Override
    public SkuDetailsProxy getProduct(String id) {
        if (TextUtils.isEmpty(id))
            return null;
        HashMap<String, SkuDetailsProxy> map = this.skuInfoMap;
        if (map != null && !map.isEmpty())
            return this.skuInfoMap.get(id);
        return null;
    }

    /**
     * Takes the busy flag with a compare-and-set. Only when the flag was free does it route
     * BillingManager's callbacks to this controller with the in-app or subscription purchase
     * listener. Returns false while another flow holds the flag.
     */
    public final boolean tryAcquireBusy(boolean forInAppPurchase) {
        synchronized (this) {
            // set a flag for busying.
            if (!busy.compareAndSet(false, true)) {
                return false;
            }
            if (forInAppPurchase)
                BillingManager.instance.setListeners(this, this.billingListener, this.inAppListener);
            else
                BillingManager.instance.setListeners(this, this.billingListener, this.subsListener);
            return true;
        }
    }

    /**
     * Posts a RechargeCallbackTask to handler when both a callback and a handler exist. Its repair
     * flag is true when the caller asked for it or when the controller runs in exitOnFailure mode.
     */
    public static void notifyOrderConsumed(GooglePayManager self, String productId, boolean isSub, boolean canRepairNow) {
        if (null != self.callbackForwarder && null != self.handler) {
            boolean notifyOrderRepair = canRepairNow || self.exitOnFailure;
            self.handler.post(new RechargeCallbackTask(self, notifyOrderRepair, productId));
        }
    }

    /**
     * Ends a flow that reached a result. The product id defaults to productSku. The payment
     * callback is skipped in exitOnFailure mode and for 40001, the nothing-to-repair code. Manual
     * repair sets gold to 1 in the callback state, and a RechargeInfo extra supplies bonus gold,
     * extra count, bind state and bind URL. It then clears manualRepair, reports the result and
     * frees the busy flag.
     */
    public final void finishPay(final boolean success, final IabResult result, String orderCode, Object extraInfo, final int category, long hDefId, long errorCode, long responseCode, long extra, String context, String context2) {
        String finalPid;
        if (null == orderCode) {
            finalPid = productSku;
        } else {
            finalPid = orderCode;
        }
        attachContext(result);
        showLoading(false, "");
        if (!exitOnFailure && hDefId != 40001) {
            final OrderState state = new OrderState();
            if (manualRepair) {
                state.gold = 1;
            }
            if (null != extraInfo && extraInfo instanceof RechargeInfo) {
                RechargeInfo rechargeNotice = (RechargeInfo) extraInfo;
                state.bonusGold = rechargeNotice.orderGold;
                state.extraCount = rechargeNotice.extroCount;
                state.state = rechargeNotice.bindGold;
                state.description = rechargeNotice.bindUrl;
            }
            // The payment callback runs on the main thread, posted through handler when this is
            // called from another thread.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                final String pid = finalPid;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callbackForwarder.onPaymentResult(success, result, category, pid, state);
                    }
                });
            } else {
                callbackForwarder.onPaymentResult(success, result, category, finalPid, state);
            }
        }
        manualRepair = false;
        reportResult(success, hDefId, errorCode, responseCode, extra, context, context2);
        releaseBusy();
    }

    /**
     * Queries in-app details for every item with a non-empty SKU, then replaces skuInfoMap and
     * builds a SkuDetailsCache keyed by SKU for the listener. The success callback is posted
     * through a Handler created on the callback's thread, so that thread needs a Looper. A query
     * that cannot start is reported with its code moved into the 30000 range; for example, -4
     * becomes 30004.
     */
    public final void refreshInApp(List<ProductInfo> items, final RechargeListener listener) {
        List<String> additionalSkuList = new ArrayList<String>();
        for (ProductInfo item : items) {
            if (!TextUtils.isEmpty(item.skuId))
                additionalSkuList.add(item.skuId);
        }
        int errorCode = BillingManager.instance.querySkuDetailsInternal("inapp", additionalSkuList, activity, new BillingManager.SkuDetailsListener() {
            @Override
            public void onSkuDetails(int category, String id, List<SkuDetails> details, Object context) {
                final IabResult result = new IabResult(0, "Inventory refresh successful " + category);
                final SkuDetailsCache cache = new SkuDetailsCache();
                skuInfoMap = new HashMap<String, SkuDetailsProxy>();
                for (SkuDetails details1 : details) {
                    SkuDetailsProxy proxy = new SkuDetailsProxy(id, details1);
                    cache.infoByOrderId.put(proxy.sku, proxy);
                    skuInfoMap.put(details1.getSku(), proxy);
                }

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        ((CommodityDetailCallback) listener).onCommodityResult(result, cache);
                    }
                });
            }

            @Override
            public void onError(int category, int responseCode, String description, String target, Object context) {
                IabResult result = new IabResult(6,
                        "Failed to get Google product list response " + category + "," + responseCode);
                ((CommodityDetailCallback) listener).onCommodityResult(result, null);
            }
        });
        if (0 != errorCode)
            errorCode = Math.abs(errorCode) + 30000;
        if (0 != errorCode) {
            IabResult result = new IabResult(6,
                    "Call failed to get Google commodity list interface failure " + errorCode);
            ((CommodityDetailCallback) listener).onCommodityResult(result, null);
        }
    }

    /**
     * Adds the current payload as order code, plus a detail line with the reporter's session id,
     * cpay id, step and action index. Returns the same object, and a null input is returned
     * unchanged.
     */
    public final IabResult attachContext(IabResult result) {
        if (null != result) {
            result.orderCode = payload;
            if (null != orderInfo) {
                result.detail = new StringBuilder().append("--mSessionID: ").append(orderInfo.sessionId)
                        .append(" mCPayID: ").append(orderInfo.cpayId)
                        .append(" mStepIndex: ").append(orderInfo.step)
                        .append(" mActionIndex: ").append(orderInfo.actionIndex).toString();
            }
        }
        return result;
    }

    /**
     * Ends a flow with an error. With PayDebugConfig.toastErrors set, a non-empty log is shown as
     * a toast unless in exitOnFailure mode; without it, the log and detail go to the billing error
     * log. The result is an IabResult of -10000 with context attached. Manual repair shows only
     * the failure toast and leaves manual mode. Otherwise, outside exitOnFailure mode, the failure
     * goes to callbackForwarder on the main thread. It always reports and frees the busy flag.
     */
    public final void finishWithError(final int category, long hDefId, long errorCode, long responseCode, long extra, final String log, String detail) {
        if (PayDebugConfig.toastErrors && null != log && log.length() > 0) {
            if (!exitOnFailure) {
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    final Handler delegate = this.handler;
                    if (null != delegate) {
                        delegate.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(activity, log, 0);
                            }
                        });
                    }
                } else {
                    ToastUtils.showToast(activity, log, 0);
                }
            }
        } else if (!PayDebugConfig.toastErrors) {
            AppUtils.logGpbError(log + "\n" + detail);
        }

        final IabResult result = new IabResult(-10000, "iabResult = null");
        attachContext(result);
        showLoading(false, "");

        if (manualRepair) {
            UiExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToastRes(activity, R.string.repaire_failer, 0);
                }
            });
            manualRepair = false;
        } else if (!exitOnFailure) {
            // The callback state carries errorCode in paidAmount and responseCode in totalAmount.
            final OrderState state = new OrderState();
            state.paidAmount = errorCode;
            state.totalAmount = responseCode;
            if (Looper.myLooper() != Looper.getMainLooper()) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callbackForwarder.onPaymentResult(false, result, category, productSku, state);
                    }
                });
            } else {
                callbackForwarder.onPaymentResult(false, result, category, productSku, state);
            }
        }
        reportResult(false, hDefId, errorCode, responseCode, extra, log, detail);
        releaseBusy();
    }

    /**
     * In exitOnFailure mode nothing reaches the reporter until repairCount is above zero, so
     * automatic checks that start no repair leave no record. In the other mode every call is
     * reported.
     */
    public final void reportResult(boolean success, long iabErrCode, long errMsgId, long param2, long param3, String log, String context) {
        if (exitOnFailure) {
            if (repairCount > 0)
                orderInfo.finishPay(success, iabErrCode, errMsgId, param2, param3, log, context);
        } else {
            orderInfo.finishPay(success, iabErrCode, errMsgId, param2, param3, log, context);
        }
    }

    /**
     * Settles a version 0 purchase by asking the server for the order behind payloadA and acting
     * on its state. Returns -1 for a null purchase, -2 for null info, -10 when the SKU or Google
     * order id is empty and nothing was sent, and 0 once the request is on its way. The callback
     * needs what == 1 and a parsed RechargeInfo with an order id. State 2 continues with
     * completeOrder, state 0 consumes the purchase at Google directly, and any other state ends
     * with 17006.
     */
    public final int checkLegacyOrder(final Purchase purchase, PurchaseInfo info, final boolean fromUser) {
        orderInfo.setStep(100);
        int requestResult = -1;
        if (null == purchase) {
            return -1;
        }
        if (null == info) {
            return -2;
        }
        final String purchaseId = purchase.getSku();
        String transId = purchase.getOrderId();
        final String serverTransId = info.payloadA;
        ResultCallback innerCb = new ResultCallback() {
            @Override
            public void onEvent(int what, Object result) {
                // Any cast failure leaves status null, which ends in 17002. response stays set
                // when only the parsed body had the wrong type, so its status still appears in the
                // report.
                ApiResponse response = null;
                RechargeInfo status;
                try {
                    response = (ApiResponse) result;
                    status = (RechargeInfo) response.parsed;
                } catch (ClassCastException exp) {
                    exp.printStackTrace();
                    status = null;
                } catch (Exception exp) {
                    exp.printStackTrace();
                    status = null;
                } catch (Throwable thr) {
                    thr.printStackTrace();
                    status = null;
                }
                String logger;
                if (null != result) {
                    try {
                        logger = result.getClass().isAssignableFrom(String.class) ? (String) result : result.toString();
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        logger = null;
                    }
                } else {
                    logger = null;
                }
                int code;
                if (response == null) {
                    code = 0;
                } else {
                    code = response.status;
                }
                if (1 != what) {
                    reportError(GooglePayManager.this, 1, 17001, what, code, 0,
                            "(INAPP_OLD) The wrong status was returned when the service was querying an incomplete order "
                                    + code + "(" + fromUser + ")", logger);
                    return;
                }
                if (response != null && status != null) {
                    // The server's order id is stored in the reporter as part of the test, so it
                    // is recorded even when empty.
                    if (TextUtils.isEmpty(orderInfo.orderId = status.orderId)) {
                        finishWithError(1, 17003, code, 0, 0,
                                "(INAPP_OLD) The server responded to an invalid order ID (" + fromUser + ")", logger);
                        return;
                    }
                    if (2 == status.state) {
                        long responseCode = code;
                        reportResult(true, 0, responseCode, 0, 0, null, null);
                        OrderId idPair = OrderId.create(purchaseId, serverTransId, status.orderId);
                        int errorCode = completeOrder(GooglePayManager.this, purchase, idPair, 2, fromUser);
                        if (errorCode != 0) {
                            finishWithError(1, 17004, errorCode, responseCode, 0,
                                    "(INAPP_OLD) Call service complete order failure " + errorCode + " (" + fromUser + ")", logger);
                        }
                        return;
                    }
                    if (status.state == 0) {
                        long responseCode = code;
                        reportResult(true, 0, responseCode, 0, 0, null, null);
                        int errorCode = consumeGoogleOrder(GooglePayManager.this, purchase, null, null, fromUser);
                        if (errorCode != 0) {
                            finishWithError(1, 17005, errorCode, responseCode, 0,
                                    "(INAPP_OLD) Call Google payment to complete order failure " + errorCode + " (" + fromUser + ")",
                                    logger);
                        }
                        return;
                    }
                    finishWithError(1, 17006, code, status.state, 0,
                            "(INAPP_OLD) Failure to query order status from server side " + status.state + " (" + fromUser + ")", logger);
                    return;
                }
                reportError(GooglePayManager.this, 1, 17002, code, 0, 0,
                        "(INAPP_OLD) Error of data format returned from service inquiry of incomplete order. (" + fromUser + ")",
                        logger);
            }
        };
        if (!TextUtils.isEmpty(purchaseId)) {
            if (TextUtils.isEmpty(transId)) {
                requestResult = -2;
            } else {
                CallbackForwarderOne outerCb = new CallbackForwarderOne(innerCb);
                OrderInfoRequest queryReq = new OrderInfoRequest(serverTransId, outerCb);
                HttpManager.getInstance().send(queryReq);
                requestResult = 0;
            }
        }
        if (requestResult != 0) {
            return -10;
        }
        return 0;
    }

    /**
     * Sends the purchase to the server for settlement. Returns -1 for a null purchase, -2 for null
     * ids, -10 when the purchase JSON or signature is empty, and 0 once the request is sent. The
     * JSON is sent as UTF-8 bytes in Base64 with Android's default flags, next to Google's
     * signature.
     */
    public final int consumeInApp(final Purchase purchase, final OrderId idPair, final int retry, final boolean fromUser) {
        if (manualRepair) {
            orderInfo.setStep(98);
        } else {
            orderInfo.setStep(7);
        }
        if (null == purchase) {
            return -1;
        }
        int oErrorCode = -2;
        if (null == idPair) {
            return -2;
        }
        final String purchaseId = purchase.getSku();
        String purchaseJson = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        final String orderCode = idPair.orderId;
        String transactionId = idPair.transactionId;
        ResultCallback innerCb = new ResultCallback() {
            @Override
            public void onEvent(int what, Object result) {
                ApiResponse response = null;
                ConsumeResult verifyResult;
                try {
                    response = (ApiResponse) result;
                    verifyResult = (ConsumeResult) response.parsed;
                } catch (ClassCastException exp) {
                    exp.printStackTrace();
                    verifyResult = null;
                } catch (Exception exp) {
                    exp.printStackTrace();
                    verifyResult = null;
                } catch (Throwable thr) {
                    thr.printStackTrace();
                    verifyResult = null;
                }
                String logger;
                if (null != result) {
                    try {
                        if (result.getClass().isAssignableFrom(String.class))
                            logger = (String) result;
                        else {
                            logger = result.toString();
                        }
                    } catch (Exception exp) {
                        exp.printStackTrace();
                        logger = null;
                    }
                } else {
                    logger = null;
                }

                int code;
                if (response == null) {
                    code = 0;
                } else {
                    code = response.status;
                }
                // Missing fields in the server's reply are filled from the local order code and
                // SKU, so later steps can rely on them.
                if (verifyResult != null) {
                    if (TextUtils.isEmpty(verifyResult.code)) {
                        verifyResult.code = orderCode;
                    }
                    if (TextUtils.isEmpty(verifyResult.comId)) {
                        verifyResult.comId = purchaseId;
                    }
                }
                // what == 1 with a parsed reply counts as settled: the success page event is
                // logged, the consumed order is announced and the purchase is consumed at Google.
                // what == 1 without a parsed reply ends with 18001.
                if (1 == what) {
                    if (response != null && verifyResult != null) {
                        long responseCode = code;
                        reportProgress(GooglePayManager.this, true, 0, responseCode, 0, 0, null, null);
                        EventTracker.getInstance(BloodEyeApplication.instance.getApplicationContext()).trackEvent("recharge_success_page", null);
                        notifyOrderConsumed(GooglePayManager.this, purchaseId, true, fromUser);
                        int errorCode = consumeGoogleOrder(GooglePayManager.this, purchase, null, verifyResult, fromUser);
                        if (errorCode != 0) {
                            finishWithError(1, 18002, errorCode, responseCode, 0,
                                    "(INAPP) Call Google consuming order error. (" + fromUser + ")", logger);
                        }
                        return;
                    }
                    reportError(GooglePayManager.this, 1, 18001, code, 0, 0,
                            "(INAPP) Server side settlement response data error. (" + fromUser + ")", logger);
                    return;
                }
                // A failed settlement whose reply sets forceConsume is still consumed at Google,
                // after its details are reported through PayReporter.reportForceConsume.
                if (verifyResult != null && verifyResult.forceConsume) {
                    PurchaseInfo purchaseInfo = new PurchaseInfo(purchase);
                    PayReporter.reportForceConsume(code, purchaseId, purchase.getPurchaseTime(), purchase.getOrderId(),
                            purchase.getPurchaseToken(), purchaseInfo.developerPayload, orderCode, null);
                    long responseCode = code;
                    reportProgress(GooglePayManager.this, true, 0, responseCode, 0, 0, "force_consume_new", logger);
                    notifyOrderConsumed(GooglePayManager.this, purchaseId, true, fromUser);
                    int errorCode = consumeGoogleOrder(GooglePayManager.this, purchase, null, verifyResult, fromUser);
                    if (errorCode != 0) {
                        finishWithError(1, 18003, errorCode, responseCode, 0,
                                "(INAPP) Call Google consuming order error " + what + ", " + fromUser, logger);
                    }
                    return;
                }
                // Otherwise the request is resent with one fewer retry. With the start value 2
                // used by its callers, a purchase gets three attempts before 18006.
                if (retry > 0) {
                    long responseCode = code;
                    reportProgress(GooglePayManager.this, false, 18004, responseCode, 0, 0,
                            "(INAPP) Retry the settlement from server side " + retry + ", " + what, logger);
                    int errorCode = consumeInApp(purchase, idPair, retry - 1, fromUser);
                    if (errorCode != 0) {
                        finishWithError(1, 18005, errorCode, responseCode, 0,
                                "(INAPP) Repeated attempts to settle accounts are still incomplete " + what + ", " + fromUser,
                                logger);
                    }
                    return;
                }
                reportError(GooglePayManager.this, 1, 18006, code, 0, 0,
                        "Failure to consume orders from server side " + what + ", " + fromUser, logger);
            }
        };

        setLoadingText(BloodEyeApplication.instance.getString(R.string.recharge_request));
        if (TextUtils.isEmpty(purchaseJson)) {
            oErrorCode = -1;
        } else if (!TextUtils.isEmpty(signature)) {
            String argument;
            if (!TextUtils.isEmpty(purchaseJson)) {
                byte[] buf;
                try {
                    buf = purchaseJson.getBytes("UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                    buf = null;
                } catch (Exception exp) {
                    exp.printStackTrace();
                    buf = null;
                } catch (Throwable thr) {
                    thr.printStackTrace();
                    buf = null;
                }

                if (null != buf && buf.length > 0) {
                    argument = Base64.encodeToString(buf, Base64.DEFAULT);
                    if (TextUtils.isEmpty(argument))
                        argument = null;
                } else {
                    argument = null;
                }
            } else {
                argument = null;
            }
            if (!TextUtils.isEmpty(argument)) {
                CallbackForwarderTwo outerCb = new CallbackForwarderTwo(innerCb);
                ConsumePurchaseRequest settleOrderReq = new ConsumePurchaseRequest(argument, signature, outerCb);
                HttpManager.getInstance().send(settleOrderReq);
                oErrorCode = 0;
            }
        }
        if (0 != oErrorCode) {
            return -10;
        }
        return 0;
    }

    /**
     * Asks the server for the settled order's info. The code comes from the ConsumeResult, else
     * from the record, else is empty and returns -2. A null purchase returns -1, and 0 means the
     * request was sent, with retry passed on to OptionalInfoCallback.
     */
    public static int settleAccount(GooglePayManager self, Purchase purchase, ParamEncoder.OrderRecord record, ConsumeResult result, boolean fromUser, int retry) {
        self.orderInfo.setStep(9);
        int errorCode = -1;
        if (purchase != null) {
            String orderCode;
            if (result != null) {
                orderCode = result.code;
            } else if (record != null) {
                orderCode = record.orderCode;
            } else {
                orderCode = "";
            }
            if (TextUtils.isEmpty(orderCode)) {
                errorCode = -2;
            } else {
                OptionalInfoCallback listener = new OptionalInfoCallback(self, purchase, fromUser, retry, record, result);
                if (!TextUtils.isEmpty(orderCode)) {
                    CallbackForwarderThree outerCb = new CallbackForwarderThree(listener);
                    OrderInfoRequest settleReq = new OrderInfoRequest(orderCode, outerCb);
                    HttpManager.getInstance().send(settleReq);
                    errorCode = 0;
                }
                if (errorCode == 0) {
                    errorCode = 0;
                }
            }
        }
        return errorCode;
    }

    /**
     * Completes a version 0 order on the server with the SKU, purchase JSON, signature and both
     * ids; purchase and idPair must not be null. Returns -10 when the SKU, JSON or signature is
     * empty, otherwise 0 once sent. SettlementCallback receives the result together with retry.
     */
    public static int completeOrder(GooglePayManager self, Purchase purchase, OrderId idPair, int retry, boolean fromUser) {
        self.orderInfo.setStep(7);
        String purchaseId = purchase.getSku();
        String purchaseJson = purchase.getOriginalJson();
        String signature = purchase.getSignature();
        String orderCode = idPair.getOrderId();
        String transactionCode = idPair.getTransactionId();
        SettlementCallback listener = new SettlementCallback(self, orderCode, purchaseId, fromUser, purchase, transactionCode, retry, idPair);
        boolean empty = TextUtils.isEmpty(purchaseId);
        int success = 0;
        int requestResult;
        if (empty) {
            requestResult = -1;
        } else if (TextUtils.isEmpty(purchaseJson)) {
            requestResult = -2;
        } else if (TextUtils.isEmpty(signature)) {
            requestResult = -3;
        } else {
            PayEventForwarder outerCb = new PayEventForwarder(listener);
            PayRequests.CompleteOrder completeReq = new PayRequests.CompleteOrder(purchaseId, purchaseJson, signature, orderCode, transactionCode, outerCb);
            HttpManager.getInstance().send(completeReq);
            requestResult = 0;
        }
        return requestResult != 0 ? -10 : success;
    }

    /**
     * Runs the post-purchase steps on the main thread, posted through handler when called from
     * another thread, and returns 0 unless purchase is null. The VIP code comes from the record,
     * else from the order code parsed by parseIntOrZero, else is -1. A positive code updates the
     * VIP level and notifies the callback's onStatus.
     */
    public final int settleAfterDelay(final Purchase purchase, final ParamEncoder.OrderRecord record, final ConsumeResult result, final boolean fromUser) {
        if (null == purchase) {
            return -1;
        }

        final int code = record != null ? record.code : result != null ? app.config.AppUtils.parseIntOrZero(result.code) : -1;
        final Runnable strategy = new Runnable() {
            @Override
            public void run() {
                // update VIP
                int vipCode = code;
                if (vipCode > 0) {
                    UserSession.instance.updateVip(vipCode);
                    PayCallback callback = callbackForwarder;
                    if (null != callback) {
                        callback.onStatus(purchase.getSku(), code);
                    }
                }
                AppsFlyerHelper subHelper = AppsFlyerHelper.getInstance();
                String productId = purchase.getSku();
                String transId = purchase.getOrderId();
                // Revenue is logged only when the helper's isEligible check passes and the SKU is
                // in the helper's product list. The value is money times 2 divided by 100; for
                // example, "499" gives 9.98.
                if (subHelper.isEligible() && !TextUtils.isEmpty(productId) && !TextUtils.isEmpty(transId)) {
                    OrderListResponse config = subHelper.host;
                    if (config != null) {
                        List<ProductInfo> items = config.items;
                        if (items != null && items.size() > 0) {
                            int index = -1;
                            for (int i = 0; i < subHelper.host.items.size(); i++) {
                                ProductInfo item = subHelper.host.items.get(i);
                                if (null != item && TextUtils.equals(productId, item.skuId)) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index >= 0 && index < subHelper.host.items.size()) {
                                float money = Float.valueOf(subHelper.host.items.get(index).money) * 2.0F / 100.0F;
                                Map<String, Object> states = new HashMap<>();
                                states.put("af_revenue", money);
                                states.put("transid", transId);
                                states.put("uid", UserSession.instance.getUid());
                                AppsFlyerLib.getInstance().logEvent(BloodEyeApplication.instance.getApplicationContext(),
                                        "Purchase", states);
                            }
                        }
                    }
                }

                FacebookEventTracker.getInstance().logPurchase(purchase.getSku(), purchase.getOrderId());

                // Reports progress, then queries the settled order with two retries; a send
                // failure ends with 28000.
                reportProgress(GooglePayManager.this, true, 0, 0, 0, 0, null, null);
                int errCode = settleAccount(GooglePayManager.this, purchase, record, result, fromUser, 2);
                if (0 != errCode) {
                    finishWithError(1, 28000, errCode, 0, 0,
                            "(INAPP) Repeated attempts to settle accounts are still incomplete " + errCode, "");
                }
            }
        };

        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler postHandler = this.handler;
            if (null != postHandler) {
                postHandler.post(strategy);
            } else {
                strategy.run();
            }
        } else {
            strategy.run();
        }
        return 0;
    }

    /**
     * Consumes the purchase at Google with a ConsumeCallback that keeps the record and settlement
     * result for the next step. Step 99 marks manual repair and step 8 the normal path. Returns -1
     * for a null purchase and -10 when BillingManager refuses the call.
     */
    public static int consumeGoogleOrder(GooglePayManager self, Purchase purchase, ParamEncoder.OrderRecord record, ConsumeResult result, boolean fromUser) {
        if (self.manualRepair) {
            self.orderInfo.setStep(99);
        } else {
            self.orderInfo.setStep(8);
        }
        int errorCode;
        if (purchase == null) {
            errorCode = -1;
        } else {
            ConsumeCallback listener = new ConsumeCallback(self, purchase, record, result, fromUser);
            errorCode = BillingManager.instance.consume(purchase, self, listener) != 0 ? -10 : 0;
        }
        return errorCode;
    }

    /**
     * Starts a subscription purchase. It returns silently when subscriptions are unsupported and
     * only shows a toast for an empty SKU; neither case takes the busy flag. Otherwise it takes
     * the flag with the subscription listener and opens the order record at step 2 with only the
     * SKU. It then queries subscription details either at once or after a new subscription
     * connection.
     */
    @Override
    public void onMessage(final String skuId) {
        if (!BillingManager.instance.isSubscriptionSupported()) {
            return;
        }
        if (TextUtils.isEmpty(skuId)) {
            if (null != activity && null != handler) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(activity, "Invalid subscription data is provided.", 0);
                        }
                    });
                } else {
                    ToastUtils.showToast(activity, "Invalid subscription data is provided.", 0);
                }
            }
            return;
        }
        if (!tryAcquireBusy(false)) {
            return;
        }
        if (!checkNetwork()) {
            releaseBusy();
            return;
        }

        showLoading(true, BloodEyeApplication.instance.getString(R.string.recharge_start));

        exitOnFailure = false;
        orderInfo.beginOrder(skuId, null,
                null, null);
        orderInfo.setStep(2);

        BillingManager mgr = BillingManager.instance;
        int serviceResult = BillingManager.getPlayServicesErrorCode(activity);
        if (0 != serviceResult) {
            finishWithError(2, 22001, serviceResult, 0, 0,
                    "(SUBS) The Google play service is not available!", null);
            return;
        }

        if (mgr.isClientReady() && billingReady) {
            int errorCode = querySubscriptionDetails(skuId);
            if (0 != errorCode) {
                finishWithError(2, 22006, errorCode, 0, 0,
                        "(SUBS) The call to query the list of subscribed items failed B " + errorCode, null);
            }
            return;
        }

        int errorCode = connectBilling(false, new BillingManager.BillingStateListener() {

            @Override
            public void onBillingServiceDisconnected() {
                reportError(GooglePayManager.this, 1, 22004, 0, 0, 0,
                        "(SUBS) Unable to connect Google payment service B 0", null);
            }

            @Override
            public void onBillingSetupFinished(BillingResult response) {
                int co = null == response ? -888 : response.getResponseCode();
                if (0 != co) {
                    reportError(GooglePayManager.this, 1, 22002, co, 0, 0,
                            "(SUBS) Unable to connect Google payment service A " + co, null);
                    return;
                }
                int errorCode2 = querySubscriptionDetails(skuId);
                if (0 != errorCode2) {
                    finishWithError(2, 22003, errorCode2, 0, 0,
                            "(SUBS) The call to query the list of subscribed items failed A " + errorCode2, null);
                }
            }
        });
        if (0 != errorCode) {
            finishWithError(2, 22005, errorCode, 0, 0,
                    "(SUBS) Unable to connect Google payment service C " + errorCode, null);
        }
    }

    /**
     * Asks the server to consume a subscription, using the order code and the purchase JSON.
     * Returns -1 for an empty code, -2 for a null purchase and 0 once sent. Only what == 1 with
     * response status 200 counts as success: the consumption is announced and finishPay ends the
     * flow with the SKU as order code and category 2. Any other outcome goes through notifyResult
     * with 26001 and what as the error code.
     */
    public final int consumeSubsOrder(String orderCode, final Purchase purchase, final boolean fromUI) {
        orderInfo.setStep(7);
        boolean empty = TextUtils.isEmpty(orderCode);
        int errorCode = -1;
        if (empty)
            return -1;
        if (null == purchase) {
            return -2;
        }
        ResultCallback innerCb = new ResultCallback() {

            @Override
            public void onEvent(int what, Object result) {
                Integer status = 0;
                boolean isSuccess = 1 == what ? true : false;
                ApiResponse response;
                try {
                    response = (ApiResponse) result;
                } catch (ClassCastException exp) {
                    exp.printStackTrace();
                    response = null;
                } catch (Exception exp) {
                    exp.printStackTrace();
                    response = null;
                } catch (Throwable thr) {
                    thr.printStackTrace();
                    response = null;
                }
                if (isSuccess && null != response && 200 == response.status) {
                    notifyOrderConsumed(GooglePayManager.this, purchase.getSku(), false, fromUI);
                    finishPay(isSuccess, null, purchase.getSku(), status, 2, 0, 0, 0, 0, null, null);
                } else {
                    String logger;
                    if (null != result) {
                        try {
                            if (result.getClass().isAssignableFrom(String.class))
                                logger = (String) result;
                            else {
                                logger = result.toString();
                            }
                        } catch (Exception exp) {
                            exp.printStackTrace();
                            logger = null;
                        }
                    } else {
                        logger = null;
                    }
                    notifyResult(GooglePayManager.this, isSuccess, null, purchase.getSku(), status, 2, 26001, what, 0, 0,
                            "(SUBS) Failed to consume subscriptions from server side " + what, logger);
                }
            }
        };

        setLoadingText(BloodEyeApplication.instance.getString(R.string.recharge_request));
        String originalJson = purchase.getOriginalJson();
        if (!TextUtils.isEmpty(orderCode)) {
            CallbackDelegate outerCb = new CallbackDelegate(innerCb);
            PayRequests.ConsumeSubs consumeReq = new PayRequests.ConsumeSubs(orderCode, originalJson, outerCb);
            HttpManager.getInstance().send(consumeReq);
            errorCode = 0;
        }
        if (0 != errorCode) {
            return -10;
        }
        return 0;
    }

    /**
     * Reports every activity result as handled; purchase results arrive through the BillingManager
     * listeners instead.
     */
    @Override
    public boolean handleActivityResult(final int requestCode, final int resultCode, final Intent data) {
        return true;
    }

    /**
     * Receives connection events for every connection this controller makes. It keeps billingReady
     * and billingErrorCode in line with the latest setup, and hands each event to the delegate set
     * by connectBilling before dropping it. It also serves or fails the refresh that
     * onProductsLoaded parked.
     */
    public class BillingListener extends BillingManager.BillingStateListener {

        public BillingManager.BillingStateListener delegate;

        public BillingListener() {
        }

        /**
         * A lost connection fails any parked refresh with code 6. The parked fields are cleared
         * only when a callback was parked.
         */
        @Override
        public void onBillingServiceDisconnected() {
            final BillingManager.BillingStateListener listener = delegate;
            if (null != listener)
                listener.onBillingServiceDisconnected();
            delegate = null;
            if (null != pendingItems) {
                RechargeListener callback = pendingCallback;
                if (null != callback) {
                    IabResult result = new IabResult(6, "(REFRESH) Google payment service global connection losted");
                    ((CommodityDetailCallback) callback).onCommodityResult(result, null);
                    pendingItems = null;
                    pendingCallback = null;
                }
            }
        }

        @Override
        public void onBillingSetupFinished(BillingResult response) {
            int co = null == response ? -888 : response.getResponseCode();
            billingErrorCode = co;
            // billingReady is updated before the delegate runs because the delegate's next steps,
            // such as handleInAppPurchase and querySubscriptionDetails, check it.
            if (0 != co) {
                billingReady = false;
            } else {
                billingReady = true;
            }
            final BillingManager.BillingStateListener listener = delegate;
            if (null != listener) {
                listener.onBillingSetupFinished(response);
            }
            // The parked refresh runs whatever the setup result was.
            List<ProductInfo> items = pendingItems;
            if (null != items) {
                RechargeListener callback = pendingCallback;
                if (null != callback) {
                    refreshInApp(items, callback);
                    pendingItems = null;
                    pendingCallback = null;
                }
            }
            delegate = null;
            // Only the first setup result may start an automatic repair, and only when billing is
            // ready and the controller runs in exitOnFailure mode.
            if (firstSetup) {
                firstSetup = false;
                if (billingReady && exitOnFailure)
                    onVisibilityChanged(true);
            }
        }
    }
}
