/*
 * Wraps one shared Play Billing client behind a singleton and turns each billing step into an int
 * status, where 0 means success and other values encode which step failed. Callers first call
 * initialize to build the client and register a purchase listener, then call connect to start the
 * service connection. Purchase queries, product detail queries and the purchase flow only go
 * through once the client reports ready. Every access to the static client in this class locks the
 * singleton instance. Asynchronous results arrive through the nested listener classes, which
 * forward them to the caller's listener together with the caller's userData object.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.image.AppUtils;
import app.recharge2.ConsumeCallback;
import app.recharge2.GooglePayManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.GPBillingClientImplFixed;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.List;

public final class BillingManager
{
    // Offsets added to internal error codes so callers can tell which step failed
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Play services failures from initialize land here plus the absolute code from
     * getPlayServicesErrorCode; e.g. a raw status of 1 becomes 101 there and 10101 here.
     */
    private static final int GPS_REPORT_OFFSET = 10000;
    /**
     * Used by querySkuDetails; e.g. an empty id list (-1002 from querySkuDetailsInternal) becomes
     * 30000 + 1002 = 31002.
     */
    private static final int GP_BILLING_REPORT_OFFSET = 30000;
    /**
     * Base for SkuDetailsHandler errors on in-app queries, so an empty in-app result reports 32000
     * and a failed one 32001.
     */
    private static final int GP_INAPP_SKU_RESPONSE_OFFSET = 30000;
    /**
     * Base for SkuDetailsHandler errors on subscription queries, giving 42000 for an empty result
     * and 42001 for a failed one.
     */
    private static final int GP_SUBS_SKU_RESPONSE_OFFSET = 40000;
    /**
     * Used by queryInAppPurchases; e.g. an unready client (-1001) gives 51001, and a library code
     * of 3 (mapped to 2003) gives 52003.
     */
    private static final int GP_INAPP_REPORT_OFFSET = 50000;
    /**
     * Used by querySubscriptions the same way, e.g. an unready client gives 61001.
     */
    private static final int GP_SUBS_REPORT_OFFSET = 60000;
    /**
     * Used by launchPurchaseFlow; e.g. a missing detail (-1007) gives 81007, and a library code of
     * 7 (mapped to 6007) gives 86007.
     */
    private static final int LAUNCH_RESULT_OFFSET = 80000;
    /**
     * Failure base from getFailureCode when the purchase listener reports itself active: 82000 for
     * an empty update, 82001 for a failed one.
     */
    private static final int BILLING_ERROR_OFFSET = 80000;
    /**
     * Failure base when the purchase listener is not active: 92000 or 92001.
     */
    private static final int BILLING_ERROR_BACKGROUND_OFFSET = 90000;

    /**
     * The single shared manager; its monitor is the lock that every client access in this class
     * takes.
     */
    public static final BillingManager instance = new BillingManager();
    /**
     * Created by the first successful initialize and then reused; inside this class it is only
     * read or written while the instance lock is held.
     */
    public static GPBillingClientImplFixed billingClient;
    /**
     * The client keeps this same object for its whole life; initialize, setListeners and
     * clearListeners only swap the listener and userData inside it.
     */
    public final PurchaseUpdateListener purchaseUpdateListener = new PurchaseUpdateListener();
    /**
     * Handed to startConnection on each connect; it forwards connection events to whichever
     * delegate is set at that moment.
     */
    public final BillingStateListener billingStateListener = new BillingStateListener() {};
    
    public boolean isClientNull()
    {
        // Java monitors are reentrant, so the other checks can call this while they already hold
        // the lock.
        synchronized (instance) {
            return billingClient == null;
        }
    }
    
    /**
     * True only when a client exists and reports a live connection; the purchase queries, detail
     * queries and flow launch all use this guard.
     */
    public boolean isClientReady()
    {
        synchronized (instance) {
            if (isClientNull()) {
                return false;
            }
            return billingClient.isReady();
        }
    }
    
    public boolean isConnecting()
    {
        synchronized (instance) {
            if (isClientNull()) {
                return false;
            }
            return billingClient.isConnecting();
        }
    }

    /**
     * Returns true when availability can't be checked (no activity or no API instance) as well as
     * on success, so only a definite failure yields false; with flag set, Play's resolution dialog
     * for that failure is shown with request code 199.
     */
    public static boolean checkPlayServices(final Activity activity, final boolean flag) {
        if (activity == null) {
            return true;
        } else {
            final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            if (googleAPI == null) {
                return true;
            } else {
                final int result = googleAPI.isGooglePlayServicesAvailable(activity);
                if (result == ConnectionResult.SUCCESS) {
                    return true;
                }

                if (flag) {
                    // Errors while creating or showing the dialog are printed and swallowed, so
                    // the method still returns false.
                    try {
                        final Dialog dialog = googleAPI.getErrorDialog(activity, result, 199);
                        if (dialog != null) {
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                }

                return false;
            }
        }
    }

    /**
     * Gives 0 on success, -1 without a context and -2 without an API instance; any other Play
     * status is returned plus 100 (e.g. 1 becomes 101), which keeps it apart from those two
     * negatives.
     */
    public static int getPlayServicesErrorCode(final Context context) {
        if (context == null) {
            return -1;
        } else {
            final GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            if (googleAPI == null) {
                return -2;
            } else {
                final int code = googleAPI.isGooglePlayServicesAvailable(context);
                if (code == ConnectionResult.SUCCESS) {
                    return 0;
                } else {
                    return code + 100;
                }
            }
        }
    }

    /**
     * Checks run in order and the first failure decides the code: -1001 to -1003 for a null,
     * finishing or destroyed activity, -1004 and -1005 for an empty sku or type, -1007 for a
     * missing detail, then -1006 for an unready client once the lock is held. sku and skuType are
     * only validated; the purchase itself is described by detail.
     */
    public final int launchBillingFlowInternal(Activity activity, String sku, String skuType, String oldSku, String developerId, SkuDetails detail)
    {
        if (activity == null) {
            return -1001;
        }

        if (activity.isFinishing()) {
            return -1002;
        }
        
        if (activity.isDestroyed()) {
            return -1003;
        }
        
        if (sku == null || sku.isEmpty()) {
            return -1004;
        }

        if (skuType == null || skuType.isEmpty()) {
            return -1005;
        }

        if (detail == null) {
            return -1007;
        }
        
        // Readiness check and launch share one lock, so disconnect cannot end the connection
        // between them.
        synchronized (instance) {
            if (!isClientReady()) {
                return -1006;
            }

            int responseCode = BillingClient.BillingResponseCode.OK;

            final BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setOldSku(oldSku);
            builder.setAccountId(null);
            builder.setDeveloperId(null);
            builder.setSkuDetails(detail);

            final BillingFlowParams params = builder.build();

            try {
                final BillingResult result = billingClient.launchBillingFlow_FIXED(activity, params, developerId);
                responseCode = result.getResponseCode();
                // Library errors are moved away from the local negative codes: a negative code
                // becomes 5000 plus its magnitude (-1 gives 5001), and a positive one gets 6000
                // added (7 gives 6007).
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    if (responseCode < BillingClient.BillingResponseCode.OK) {
                        responseCode = Math.abs(responseCode);
                        responseCode += 5000;
                    } else {
                        responseCode += 6000;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                responseCode = -1100;
            } catch (Throwable tr) {
                tr.printStackTrace();
                responseCode = -1101;
            }
            
            return responseCode;
        }
    }
    
    /**
     * Synchronous: on success it appends the client's purchases of skuType to outBuffer without
     * clearing it first. Errors are -1000 for an empty type, -1001 when not ready and -1002 for no
     * result; library errors keep their magnitude when negative or get 2000 added when positive.
     */
    public final int queryPurchasesInternal(String skuType, List<Purchase> outBuffer)
    {
        if (skuType == null || skuType.isEmpty()) {
            return -1000;
        }

        synchronized (instance)
        {
            if (!isClientReady()) {
                return -1001;
            }

            final Purchase.PurchasesResult queryResult = billingClient.queryPurchases(skuType);
            if (queryResult == null) {
                return -1002;
            }

            int responseCode = queryResult.getResponseCode();
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                if (responseCode < BillingClient.BillingResponseCode.OK) {
                    responseCode = Math.abs(responseCode);
                } else {
                    responseCode += 2000;
                }

                return responseCode;
            }
            
            final List<Purchase> purchasesList = queryResult.getPurchasesList();
            // A null or empty list still counts as success and leaves outBuffer as it was.
            if (purchasesList != null && !purchasesList.isEmpty()) {
                outBuffer.addAll(purchasesList);
            }
        }

        return BillingClient.BillingResponseCode.OK;
    }
    
    /**
     * Validates synchronously (-1000 to -1003 in order, then -1010 when not ready) and returns OK
     * once the asynchronous query has started. Details or errors reach listener later through
     * SkuDetailsHandler, so OK here does not mean any details were found.
     */
    public final int querySkuDetailsInternal(String skuType, List<String> skuList, Object userData, SkuDetailsListener listener)
    {
        if (skuType == null || skuType.isEmpty()) {
            return -1000;
        }

        // Only the in-app and subscription types pass, so SkuDetailsHandler always picks one of
        // its two response offsets.
        if (!BillingClient.SkuType.INAPP.equals(skuType) && !BillingClient.SkuType.SUBS.equals(skuType)) {
            return -1001;
        }

        if (skuList == null || skuList.isEmpty()) {
            return -1002;
        }

        if (listener == null) {
            return -1003;
        }

        final SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        builder.setSkusList(skuList);
        builder.setType(skuType);

        // The handler carries skuType and userData, so the callback can tell the listener which
        // query it answers.
        final SkuDetailsHandler callback = new SkuDetailsHandler(skuType, userData, listener);

        synchronized (instance)
        {
            if (!isClientReady()) {
                return -1010;
            }

            billingClient.querySkuDetailsAsync(builder.build(), callback);
        }

        return BillingClient.BillingResponseCode.OK;
    }
    
    /**
     * Uses positive 71xxx codes, checked in order: 71000 for a missing token, 71003 for a missing
     * payload, 71001 for a missing listener and 71002 when there is no client. Unlike the query
     * methods it needs only a client, not a ready connection.
     */
    public final int consumeInternal(String product, String order, String token, String payload, Object userData, PurchaseCallback listener)
    {
        if (token == null || token.isEmpty()) {
            return 71000;
        }

        if (payload == null || payload.isEmpty()) {
            return 71003;
        }

        if (listener == null) {
            return 71001;
        }

        synchronized (instance)
        {
            if (isClientNull()) {
                return 71002;
            }

            // ConsumeHandler is abstract, so an anonymous subclass is needed; this one adds no
            // behaviour of its own.
            final ConsumeResponseListener milestone = new ConsumeHandler(product, order, token, userData, listener) {
                @Override
                public void onConsumeResponse(BillingResult result, String purchaseToken) {
                    super.onConsumeResponse(result, purchaseToken);
                }
            };

            final ConsumeParams params = ConsumeParams.newBuilder()
                    .setPurchaseToken(token)
                    .setDeveloperPayload(payload)
                    .build();

            // Returns at once; the outcome goes to the handler, which compares the token it gets
            // back against the one sent here.
            billingClient.consumeAsync(params, milestone);
        }

        return BillingManager.BILLING_RESPONSE_RESULT_OK;
    }
    
    /**
     * Clears a wrapper only when its userData is this very object (identity, not equals), so an
     * owner that has already been replaced leaves the newer registration intact.
     */
    public void clearListeners(Object userData)
    {
        AppUtils.logGpbMessage("GPB_CLEAR_ENV");
        synchronized (instance) {
            if (userData == purchaseUpdateListener.userData) {
                purchaseUpdateListener.userData = null;
                purchaseUpdateListener.listener = null;
            }
            if (userData == billingStateListener.userData) {
                billingStateListener.userData = null;
                billingStateListener.delegate = null;
            }
        }
    }
    
    /**
     * Overwrites both wrappers without comparing userData, so the last caller's listeners receive
     * all later events.
     */
    public void setListeners(Object userData, BillingStateListener billingListener, PurchaseListener purchaseListener)
    {
        if (purchaseUpdateListener != null) {
            purchaseUpdateListener.userData = userData;
            purchaseUpdateListener.listener = purchaseListener;
        }
        if (billingStateListener != null) {
            billingStateListener.userData = userData;
            billingStateListener.delegate = billingListener;
        }
    }
    
    /**
     * Builds the client only on the first successful call; later calls just point the purchase
     * wrapper at the new listener and userData. Returns 11000 for a null context and 10000 plus
     * the availability error when Play services is unusable; no client is created then, so a later
     * call tries again.
     */
    public int initialize(Context context, Object userData, PurchaseListener listener)
    {
        if (context == null) {
            return 11000;
        }
        synchronized (instance)
        {
            if (billingClient == null)
            {
                final int gpsCode = getPlayServicesErrorCode(context);
                if (gpsCode != 0) {
                    AppUtils.logGpbDebug("GPB_SETUP_GOOGLE_PLAY_SERVICES IS NOT AVAILABLE " + gpsCode);
                    return BillingManager.GPS_REPORT_OFFSET + Math.abs(gpsCode);
                }
                // The listener fields are set before the client is built around the wrapper, so
                // any update the client delivers reaches this caller.
                purchaseUpdateListener.userData = userData;
                purchaseUpdateListener.listener = listener;
                billingClient = new GPBillingClientImplFixed(context, purchaseUpdateListener);
                if (billingClient == null) {
                    AppUtils.logGpbDebug("GPB_SETUP_GOOGLE_PLAY_SERVICES BUILD FAILED!");
                    return 11001;
                }
            }
            else
            {
                purchaseUpdateListener.userData = userData;
                purchaseUpdateListener.listener = listener;
            }
        }
        return 0;
    }
    
    /**
     * Needs initialize to have run first and returns 21000 otherwise. Returning 0 means only that
     * the connection was started; the outcome arrives later through onBillingSetupFinished.
     */
    public int connect(Object userData, BillingStateListener listener)
    {
        synchronized (instance) {
            if (isClientNull()) {
                return 21000;
            }

            billingStateListener.userData = userData;
            billingStateListener.delegate = listener;
            billingClient.startConnection(billingStateListener);
        }

        return 0;
    }
    
    /**
     * Only a connection that reports ready is ended; billingClient stays assigned, so isClientNull
     * is still false afterwards.
     */
    public void disconnect()
    {
        synchronized (instance) {
            if (billingClient != null && billingClient.isReady()) {
                billingClient.endConnection();
            }
        }
    }
    
    /**
     * In-app only; e.g. a missing listener (-1003) returns 31003 and an unready client (-1010)
     * returns 31010.
     */
    public int querySkuDetails(List<String> idsList, Object userData, SkuDetailsListener listener)
    {
        int status = querySkuDetailsInternal(BillingClient.SkuType.INAPP, idsList, userData, listener);
        if (status != BILLING_RESPONSE_RESULT_OK) {
            status = GP_BILLING_REPORT_OFFSET + ((status >= 0) ? (0 + status) : (0 + Math.abs(status)));
        }
        return status;
    }

    /**
     * Calls launchBillingFlowInternal with no old sku; e.g. an unready client (-1006) returns
     * 81006, and a library code mapped to 5001 returns 85001.
     */
    public int launchPurchaseFlow(Activity activity, String product, String developerId, SkuDetails detail)
    {
        int status = launchBillingFlowInternal(activity, product, BillingClient.SkuType.INAPP, null, developerId, detail);
        if (status != BILLING_RESPONSE_RESULT_OK) {
            status = LAUNCH_RESULT_OFFSET + ((status >= 0) ? (0 + status) : (0 + Math.abs(status)));
        }
        return status;
    }

    /**
     * False when there is no client; otherwise true only if the subscriptions feature check
     * answers OK.
     */
    public boolean isSubscriptionSupported() {
        synchronized (instance)
        {
            if (billingClient == null) {
                return false;
            }
            return (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK);
        }
    }

    /**
     * E.g. a null query result (-1002) returns 51002.
     */
    public int queryInAppPurchases(List<Purchase> outList)
    {
        int status = queryPurchasesInternal(BillingClient.SkuType.INAPP, outList);
        if (status != BILLING_RESPONSE_RESULT_OK) {
            status = GP_INAPP_REPORT_OFFSET + ((status >= 0) ? (0 + status) : (0 + Math.abs(status)));
        }
        return status;
    }

    public int querySubscriptions(List<Purchase> outList)
    {
        int status = queryPurchasesInternal(BillingClient.SkuType.SUBS, outList);
        if (status != BILLING_RESPONSE_RESULT_OK) {
            status = GP_SUBS_REPORT_OFFSET + ((status >= 0) ? (0 + status) : (0 + Math.abs(status)));
        }
        return status;
    }

    /**
     * Takes the token, payload, sku and order id from the purchase and hands them to
     * consumeInternal. 72000 and 72001 mark a null purchase or listener; consumeInternal's 71xxx
     * codes are passed on unchanged.
     */
    public int consume(Purchase purchase, Object userData, PurchaseCallback listener) {
        if (purchase == null) {
            return 72000;
        }
        if (listener == null) {
            return 72001;
        }
        final String product   = purchase.getSku();
        final String order     = purchase.getOrderId();
        final String pkgName   = purchase.getPackageName();
        final long   orderTime = purchase.getPurchaseTime();
        final String token     = purchase.getPurchaseToken();
        final String sign      = purchase.getSignature();
        final String payload   = purchase.getDeveloperPayload();
        int status = consumeInternal(product, order, token, payload, userData, listener);
        if (status != BILLING_RESPONSE_RESULT_OK) {
            return status;
        }
        return BILLING_RESPONSE_RESULT_OK;
    }
    
    /**
     * isActive decides which failure base PurchaseUpdateListener adds to its error codes.
     */
    public static interface PurchaseListener {
        public boolean isActive();
        public void onPurchases(int responseCode, Bundle extras, List<Purchase> purchases, Object userData);
        public void onError(int responseCode, Bundle extras, int errorResult, String errorMessage, Object userData);
    }
    
    /**
     * In onError, responseCode carries the offset code and errorResult the raw library response
     * code.
     */
    public static interface SkuDetailsListener {
        public void onSkuDetails(int responseCode, String skuType, List<SkuDetails> skuDetailsList, Object userData);
        public void onError(int responseCode, int errorResult, String errorMessage, String skuType, Object userData);
    }
    
    /**
     * ConsumeHandler casts this to ConsumeCallback, so any listener passed to consume must be of
     * that type.
     */
    public static interface PurchaseCallback {
        void onConsumeResult(int response, int step, String message, String msg, String token, String payload, Object extra);
    }
    
    /**
     * Keeps the sku, order id and token of one consume request, so the asynchronous response can
     * be matched and reported.
     */
    public abstract class ConsumeHandler implements ConsumeResponseListener {
        
        public String sku;
        public String orderId;
        public String purchaseToken;
        
        public Object userData;
        public PurchaseCallback listener;
        
        public ConsumeHandler(String sku, String orderId, String purchaseToken, Object userData, PurchaseCallback listener) {
            super();
            this.sku = sku;
            this.orderId = orderId;
            this.purchaseToken = purchaseToken;
            this.userData = userData;
            this.listener = listener;
        }
    
        /**
         * On success with a matching token it reports progress and then settles the order through
         * the callback's manager; a null result counts as -1 and takes the failure path.
         */
        @Override
        public void onConsumeResponse(BillingResult result, String purchaseToken)
        {
            if (this.listener == null) {
                return;
            }

            final int responseCode = (result == null) ? -1 : result.getResponseCode();

            if (responseCode == BillingClient.BillingResponseCode.OK)
            {
                // An OK response without a token is reported as 73000, with the library code as
                // the step.
                if (purchaseToken == null || purchaseToken.isEmpty()) {
                    ((ConsumeCallback) this.listener).onConsumeResult(73000, responseCode, "GPB_CONSUME_RESPONSE BUT PURCHASE TOKEN IS EMPTY OR NULL!!!", sku, orderId, this.purchaseToken, userData);
                    return;
                }

                // A token that differs from the requested one is only logged, and no callback
                // fires.
                if (!purchaseToken.contentEquals(this.purchaseToken)) {
                    AppUtils.logGpbDebug("GPB_CONSUME_RESPONSE BUT PURCHASE TOKEN IS DIFFERENT(" + this.purchaseToken + "/" + purchaseToken + ")");
                    return;
                }

                final ConsumeCallback callback = (ConsumeCallback) this.listener;
                
                GooglePayManager.reportProgress(callback.manager, true, 0L, 0L, 0L, 0L, null, null);

                // Repair flags take precedence: any unfinished in-app orders, or in silent mode
                // unfinished subscriptions, are repaired first, and this purchase is not settled
                // now.
                if (callback.manager.exitOnFailure || callback.manager.manualRepair)
                {
                    if (callback.manager.manualRepair && callback.manager.unfinishedInApp != null && !callback.manager.unfinishedInApp.isEmpty())
                    {
                        callback.manager.repairUnfinishedOrders();
                        return;
                    }

                    if (!callback.manager.manualRepair && callback.manager.unfinishedInApp != null && !callback.manager.unfinishedInApp.isEmpty())
                    {
                        callback.manager.repairUnfinishedOrders();
                        return;
                    }

                    if (!callback.manager.manualRepair && callback.manager.unfinishedSubs != null && !callback.manager.unfinishedSubs.isEmpty())
                    {
                        callback.manager.repairUnfinishedOrders();
                        return;
                    }

                    // With nothing left to repair the purchase is settled; a non-zero status ends
                    // the pay flow with code 20001.
                    final int status = callback.manager.settleAfterDelay(callback.purchase, callback.orderInfo, callback.listener, true);
                    if (status != BILLING_RESPONSE_RESULT_OK) {
                        callback.manager.finishPay(false, null, callback.purchase.getSku(), 0, 1, 20001, status, 0L, 0L, "(CONSUME) Silent repair mode: failed to refresh local data " + status, null);
                    }

                } else {

                    // Order repair mode refreshes the order id, settles the purchase and creates a
                    // new order for the manager's product; only the order creation status is
                    // checked, and a failure ends the flow with 20002.
                    if (callback.repairMode) {

                        callback.manager.orderInfo.refreshOrderId();

                        callback.manager.settleAfterDelay(callback.purchase, callback.orderInfo, callback.listener, false);

                        final int status = GooglePayManager.createOrderFor(callback.manager, callback.manager.productSku);
                        if (status != BILLING_RESPONSE_RESULT_OK) {
                            callback.manager.finishPay(false, null, callback.purchase.getSku(), 0, 1, 20002, status, 0L, 0L, "(CONSUME) Order repair mode: failed to refresh local data " + status, null);
                        }

                    } else {

                        // Normal path: settle, and end the flow with 20003 if that fails.
                        final int status = callback.manager.settleAfterDelay(callback.purchase, callback.orderInfo, callback.listener, true);
                        if (status != BILLING_RESPONSE_RESULT_OK) {
                            callback.manager.finishPay(false, null, callback.purchase.getSku(), 0, 1, 20003, status, 0L, 0L, "(CONSUME) failed to refresh local data " + status, null);
                        }
                    }

                }

            } else {
                // A failure reports 73001 with the library code, using the library's token when it
                // returned one and the requested token otherwise.
                String token = (purchaseToken == null) ? this.purchaseToken : purchaseToken;
                ((ConsumeCallback) this.listener).onConsumeResult(73001, responseCode, null, sku, orderId, token, userData);
            }
        }
    }
    
    /**
     * Forwards one detail query's outcome, offsetting error codes by query type so in-app and
     * subscription failures stay distinct.
     */
    public class SkuDetailsHandler implements SkuDetailsResponseListener {
        public String skuType;
        public Object userData;
        public SkuDetailsListener listener;
        /**
         * Stays 0 for any type other than in-app or subs; querySkuDetailsInternal rejects those
         * before a handler is made.
         */
        public int responseOffset = 0;
        
        public SkuDetailsHandler(String skuType, Object userData, SkuDetailsListener listener) {
            super();
            this.skuType = skuType;
            this.userData = userData;
            this.listener = listener;
            if (BillingClient.SkuType.INAPP.contentEquals(skuType)) {
                this.responseOffset = BillingManager.GP_INAPP_SKU_RESPONSE_OFFSET;
            } else if (BillingClient.SkuType.SUBS.contentEquals(skuType)) {
                this.responseOffset = BillingManager.GP_SUBS_SKU_RESPONSE_OFFSET;
            }
        }
        
        @Override
        public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList)
        {
            if (this.listener == null) {
                return;
            }

            final int responseCode = (result == null) ? -1 : result.getResponseCode();

            // An OK response with no details still counts as an error (32000 in-app, 42000 subs);
            // library failures give 32001 or 42001, with the library code, or -1 for a null
            // result, as errorResult.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                    this.listener.onSkuDetails(0, skuType, skuDetailsList, userData);
                } else {
                    this.listener.onError((this.responseOffset + 2000), responseCode, "RESPONSE QUERY DETAILS LIST IS EMPTY OR NULL", skuType, userData);
                }
            } else {
                this.listener.onError((this.responseOffset + 2001), responseCode, null, skuType, userData);
            }
        }    
    }
    
    /**
     * Has no abstract methods; the manager uses an empty anonymous subclass. Each event is logged
     * and then passed on only if a delegate is set.
     */
    public static abstract class BillingStateListener implements BillingClientStateListener {
        
        public Object userData;
        /**
         * Being a BillingStateListener itself, a delegate that does not override these methods
         * passes events on to its own delegate.
         */
        public BillingStateListener delegate;
        
        @Override
        public void onBillingSetupFinished(BillingResult result) {
            AppUtils.logGpbDebug("GPB_SERVICE_CONNECT_RESULT(" + (result == null ? -1 : result.getResponseCode()) + ").");
            if (delegate != null) {
                delegate.onBillingSetupFinished(result);
            }
        }
        
        @Override
        public void onBillingServiceDisconnected() {
            AppUtils.logGpbDebug("GPB_SERVICE_DISCONNECTED!");
            if (delegate != null) {
                delegate.onBillingServiceDisconnected();
            }
        }
    }
    
    /**
     * The client's single purchase-update target; it forwards each update with the stored
     * userData.
     */
    public static class PurchaseUpdateListener implements PurchasesUpdatedListener
    {
        public Object userData;
        public PurchaseListener listener;
        
        public PurchaseUpdateListener() {
            super();
        }
        
        /**
         * Gives 0 when no listener is set; otherwise 80000 if isActive returns true and 90000 if
         * it returns false.
         */
        public final int getFailureCode() {
            if (listener == null) {
                return 0;
            }
            return listener.isActive() ? BILLING_ERROR_OFFSET : BILLING_ERROR_BACKGROUND_OFFSET;
        }
        
        @Override
        public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases)
        {
            final int responseCode = (result == null) ? -1 : result.getResponseCode();
            
            // Updates that arrive with no listener registered, e.g. after clearListeners, are
            // logged and dropped.
            if (listener == null) {
                AppUtils.logGpbDebug("GPB_GOOGLE_PURCHASES_UPDATED(" + responseCode + ") BUT LISTENER IS NULL!!!");
                return;
            }

            // OK with no purchases reports errorResult 82000 or 92000; any other code reports
            // 82001 or 92001, with the library code, or -1 for a null result, as responseCode.
            if (responseCode == BillingClient.BillingResponseCode.OK) {
                if (purchases == null || purchases.isEmpty()) {
                    AppUtils.logGpbDebug("GPB_GOOGLE_PURCHASES_UPDATED(" + responseCode + ") BUT PURCHASE LIST IS NULL OR EMPTY!!!");
                    listener.onError(responseCode, null, getFailureCode() + 2000, null, userData);
                } else {
                    listener.onPurchases(responseCode, null, purchases, userData);
                }
            } else {
                AppUtils.logGpbDebug("GPB_GOOGLE_PURCHASES_UPDATED(" + responseCode + ") FAILED!!!");
                listener.onError(responseCode, null, getFailureCode() + 2001, null, userData);
            }
        }
    
    }
    
}
