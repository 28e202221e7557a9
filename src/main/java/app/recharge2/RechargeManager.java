/*
 * Drives a recharge page: it loads the product list from the cache and the server, asks the pay
 * controller for SKU details, starts purchases, and turns payment results into toasts, dialogs and
 * reports. Loading runs loadCommodities, then onCommodityLoaded, then fetchCommodityDetail, whose
 * CommodityDetailCallback fills the cache and updates the view. Later, startPurchase hands one
 * product to the controller. Shared state lives in public fields that the callback classes read:
 * productInfo, the reportData timings, detailQuerying and lastPurchase. Controller events arrive
 * at payListener, which handles them and then passes them on to externalListener.
 */
package app.recharge2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.api.UserSession;
import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.billing.BillingManager;
import app.net.callback.BaseUtils;
import app.core.net.callback.RequestCallback;
import app.util.ToastUtils;
import app.config.ActivityResultHandler;
import app.config.AppsFlyerHelper;
import app.prefs2.PrefsCache;
import app.analytics.facebook.FacebookEventTracker;
import app.recharge.cache.ProductCache;
import app.recharge.model.IabResult;
import app.recharge.model.ProductInfo;
import app.recharge.model.SkuDetailsProxy;
import app.recharge.order.ErrorNotifyRequest;


import com.app.BloodEyeApplication;
import com.app.common.http.HttpManager;
import com.app.letter.view.chat.LetterChatAct;
import com.app.live.activity.UpLiveActivity;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.joyinme.cheezlive.R;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.money.RechargeBaseDialogFragment;
import com.torrovex.money.view.RechargeResultDialog;
import com.torrovex.money.view.RechargeTipsDialog;
import com.torrovex.money.view.RechargeVIPServiceDialog;

import app.image.AppUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RechargeManager implements ActivityResultHandler {
    public Activity activity;
    public Handler handler;
    public boolean autoQuery = false;
    public int source = 1;
    /**
     * The server product list. It stays null until a successful load; while it is null,
     * getCommodityCount returns 0 and getProductId returns an empty string.
     */
    public OrderListResponse productInfo;
    public String orderId;
    public String userId;
    public String extraInfo;
    /**
     * Holds launch timings and result codes. They are filled in through the load, detail and init
     * steps and sent with each onOrderResult report.
     */
    public PayReporter.LaunchInfo reportData;
    public PayReporter statsReport = null;
    public BasePayController payManager = null;
    public RechargeTipsDialog tipsDialog = null;
    /**
     * Receives each controller event after this manager's own handling, and may be null.
     */
    public BasePayController.PayCallback externalListener;
    public app.recharge.ui.BannerCallback rechargeView;
    /**
     * The product most recently handed to the controller by startPurchase. A payment success reads
     * it to set the order's retryable flag.
     */
    public ProductInfo lastPurchase;

    /**
     * BannerCallback clears this on every reply.
     */
    public boolean bannerLoading = false;
    /**
     * Keeps detail queries from overlapping: fetchCommodityDetail sets it with compareAndSet, and
     * CommodityDetailCallback clears it.
     */
    public AtomicBoolean detailQuerying = new AtomicBoolean(false);

    // Handles the pay controller's callbacks and forwards each of them to the external listener.
    public BasePayController.PayCallback payListener = new BasePayController.PayCallback() {
        @Override
        public void onFinished(final boolean success, final boolean consumed, String message) {
            // The session refresh runs on the handler thread and only for a consumed success. The
            // external listener below is called right away, on the calling thread.
            RechargeManager.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (RechargeManager.this.isActivityAlive() && success && consumed) {
                        UserSession.instance.refresh();
                    }
                }
            });
            BasePayController.PayCallback listener = RechargeManager.this.externalListener;
            if (listener != null) {
                listener.onFinished(success, consumed, message);
            }
        }

        @Override
        public void onStatus(String message, int code) {
            BasePayController.PayCallback listener = RechargeManager.this.externalListener;
            if (listener != null) {
                listener.onStatus(message, code);
            }
        }

        @Override
        public void onLoading(boolean success, String message) {
            BasePayController.PayCallback listener = RechargeManager.this.externalListener;
            if (listener != null) {
                listener.onLoading(success, message);
            }
        }

        @Override
        public void onPaymentResult(final boolean success, final IabResult iabResult, final int code, final String sku, final BasePayController.OrderState orderState) {
            RechargeManager.this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Everything, including the external callback, is skipped if the activity has
                    // gone by the time the posted task runs.
                    if (!RechargeManager.this.isActivityAlive()) {
                        return;
                    }
                    // When orderState.gold is 1 (a manual repair), a failure returns right after its toast. None of
                    // the failure handling below runs, and the external listener is not called.
                    if (orderState.gold == 1) {
                        ToastUtils.showToastRes(BloodEyeApplication.instance, success ? R.string.repaire_success : R.string.repaire_no_order, 0);
                        if (!success) {
                            return;
                        }
                    } else {
                        // Every order that is not gold 1 gets exactly one toast here, before the
                        // branches below run.
                        ToastUtils.showToastRes(BloodEyeApplication.instance, success ? R.string.time_limit_buy_success_toast : R.string.recharge_failed, 0);
                    }
                    if (success) {
                        RechargeManager manager = RechargeManager.this;
                        // The session is refreshed now, and UserInfoRefreshTask reloads the
                        // account 1500 ms later to update the gold.
                        manager.handler.postDelayed(new UserInfoRefreshTask(manager), 1500);
                        UserSession.instance.refresh();
                        // No result dialog is shown for the first-recharge SKU. Buying the daily
                        // discount SKU marks the order as a promotion only if the last product
                        // passed to startPurchase was itself shown as a discount.
                        if (!TextUtils.equals(sku, UserSession.instance.getDataHolder().firstRecharge.itemId)) {
                            ProductInfo purchased;
                            if (TextUtils.equals(sku, UserSession.instance.getDataHolder().dailyDiscount.itemId) && (purchased = RechargeManager.this.lastPurchase) != null && purchased.present) {
                                orderState.setRetryable(true);
                            } else {
                                orderState.setRetryable(false);
                            }
                            RechargeManager.this.showResultDialog(sku, orderState);
                        }
                    } else if (!RechargeBaseDialogFragment.isMode1Or3() && !RechargeBaseDialogFragment.isPayEnabled(RechargeManager.this.getProductId())
                            && !RechargeBaseDialogFragment.isMode4() && !RechargeBaseDialogFragment.isMode5()) {
                        if (RechargeManager.shouldShowGuide(RechargeManager.this, false)) {
                            RechargeManager.showTipsDialog(RechargeManager.this, RechargeTipsDialog.RechargeResult.FAILED);
                        } else {
                            ToastUtils.showToastRes(BloodEyeApplication.instance.getApplicationContext(), R.string.recharge_failed, 1);
                        }
                    } else {
                        // Reached on failure when isMode1Or3, isPayEnabled, isMode4 or isMode5
                        // holds. Only isMode1Or3 and isMode4 send an ErrorNotifyRequest. It is
                        // built from the SDK result, or, with no result, from the SKU, -10000 and
                        // a fixed message.
                        if (RechargeBaseDialogFragment.isMode1Or3() || RechargeBaseDialogFragment.isMode4()) {
                            ErrorNotifyRequest request = new ErrorNotifyRequest(iabResult != null ? iabResult.orderCode : sku,
                                    iabResult != null ? iabResult.responseCode : -10000,
                                    iabResult != null ? iabResult.message + iabResult.detail : "iabResult = null",
                                    null);
                            HttpManager.getInstance().send(request);
                        }
                        // With isMode4 the user goes to the VIP chat after a long toast. Every
                        // other case here shows the VIP service dialog with 0.
                        if (RechargeBaseDialogFragment.isMode4()) {
                            ToastUtils.showToastRes(BloodEyeApplication.instance.getApplicationContext(), R.string.recharge_failed, 1);
                            LetterChatAct.startVipChatWithTheme(RechargeManager.this.activity, 7, 1);
                        } else {
                            RechargeManager.this.showVipServiceDialog(0);
                        }
                    }
                    // Reached for every result except a gold-1 failure. The external listener
                    // therefore sees successes and the other failures after the toasts and dialogs
                    // above are opened.
                    BasePayController.PayCallback listener = RechargeManager.this.externalListener;
                    if (listener != null) {
                        listener.onPaymentResult(success, iabResult, code, sku, orderState);
                    }
                }
            });
        }

        @Override
        public void onServerResult(boolean success, int errorCode, int errorSubCode, String message) {
            KewlLiveLogger.log(new StringBuilder().append("[Recharge] Fragment: initFinished\uff0c result=").append(success)
                    .append(", ecode=").append(errorCode).append(", emsg=").append(message).toString());
            // The detail fetch starts only when init succeeded, billingReady is set and a product
            // list is already loaded. With no products yet, nothing is fetched here, and
            // onCommodityLoaded starts the fetch once the list arrives.
            BasePayController controller = RechargeManager.this.payManager;
            if (success && controller != null && controller.billingReady) {
                if (RechargeManager.this.getCommodityCount() > 0) {
                    RechargeManager.this.reportData.sdkQueryStart = System.currentTimeMillis();
                    RechargeManager.fetchCommodityDetail(RechargeManager.this, true);
                }
            } else {
                KewlLiveLogger.log("[Recharge] Fragment: error, init faild");
                RechargeManager.this.reportData.launchEndTime = System.currentTimeMillis();
                RechargeManager manager = RechargeManager.this;
                BasePayController payManager = manager.payManager;
                if (payManager != null) {
                    // Code 4001 marks a failed init. Code 4002 marks a successful init whose
                    // controller was not billingReady. Both messages end with the value of
                    // billingReady.
                    if (!success) {
                        payManager.onOrderResult(false, manager.reportData, 4001L, errorCode, errorSubCode, 0L,
                                new StringBuilder("Initialization of recharge page failed A ").append(RechargeManager.this.payManager.billingReady)
                                .toString(), message);
                    } else {
                        payManager.onOrderResult(false, manager.reportData, 4002L, errorCode, errorSubCode, 0L,
                                new StringBuilder("Initialization of recharge page failed B ").append(RechargeManager.this.payManager.billingReady)
                                .toString(), message);
                    }
                }
            }
            // Passed on whatever the outcome, after the detail fetch or the failure report.
            BasePayController.PayCallback listener = RechargeManager.this.externalListener;
            if (listener != null) {
                listener.onServerResult(success, errorCode, errorSubCode, message);
            }
        }
    };

    /**
     * Only stores references; nothing is loaded until loadCommodities is called.
     */
    public RechargeManager(Activity activity, BasePayController basePayController, Handler handler, boolean autoQuery, int source, short reserved, PayReporter.LaunchInfo launchInfo, PayReporter payReporter, BasePayController.PayCallback payCallback, app.recharge.ui.BannerCallback rechargeView) {
        this.activity = activity;
        this.payManager = basePayController;
        this.handler = handler;
        this.autoQuery = autoQuery;
        this.source = source;
        this.reportData = launchInfo;
        this.statsReport = payReporter;
        this.externalListener = payCallback;
        this.rechargeView = rechargeView;
    }

    /**
     * Loads the product list for the controller's pay channel. With useCache and a non-empty
     * cached list, the cached list is delivered first through onCommodityLoaded, and a server
     * request is still sent, so the page may be updated twice. Channel 300 uses OrderListRequest
     * with autoQuery, and every other channel uses OrderListV2Request. payManager must be set,
     * because its channel is read first.
     */
    public void loadCommodities(boolean useCache) {
        this.reportData.serverQueryStart = System.currentTimeMillis();
        final int payChannel = this.payManager.getPayChannel();
        OrderListResponse list = ProductCache.Holder.instance.getList(payChannel);
        if (useCache && list != null && list.items != null && !list.items.isEmpty()) {
            StringBuilder sb = new StringBuilder("[Recharge] manager: listCommodity，use cache productInfo, size=");
            sb.append(list.items.size());
            KewlLiveLogger.log(sb.toString());
            onCommodityLoaded(1, payChannel, list);
        }
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onEvent(final int i, Object obj) {
                // A code other than 1, or a body of another type, reports 3001 with that code to
                // the controller. It still calls onCommodityLoaded with a null list, so the view
                // gets a state update.
                if (i != 1 || !(obj instanceof OrderListResponse)) {
                    if (RechargeManager.this.payManager != null) {
                        StringBuilder sb = new StringBuilder("Query listCommodity from server failed ");
                        sb.append(i);
                        KewlLiveLogger.log(sb.toString());
                        RechargeManager rechargeManager = RechargeManager.this;
                        rechargeManager.payManager.onOrderResult(false, rechargeManager.reportData, 3001L, i, 0L, 0L, "Query listCommodity from server failed", "");
                    }
                    RechargeManager.this.onCommodityLoaded(i, payChannel, null);
                    return;
                }
                RechargeManager.this.onCommodityLoaded(i, payChannel, (OrderListResponse) obj);
            }
        };
        int useOrderList;
        if (payChannel == 300) {
            useOrderList = 1;
        } else {
            useOrderList = 0;
        }
        if (useOrderList != 0) {
            HttpManager.getInstance().send(new OrderListRequest(payChannel, callback, this.autoQuery));
            return;
        }
        HttpManager.getInstance().send(new OrderListV2Request(payChannel, callback));
    }

    /**
     * Posted callbacks use this to skip UI work once the page is finishing or destroyed.
     */
    public final boolean isActivityAlive() {
        return this.activity != null && !this.activity.isDestroyed() && !this.activity.isFinishing();
    }

    /**
     * Sends event kewl_160001 with kid 2, the user id (empty when the account has none) and the
     * page source.
     */
    public void reportPageShow() {
        ReportEvent kewlReport = new KewlReport("kewl_160001");
        kewlReport.values.put("kid", Integer.valueOf(2));
        String userId = UserSession.instance.getAccount().uid;
        if (userId == null) {
            userId = "";
        }
        kewlReport.putSanitizedString("userid2", userId);
        int source = this.source;
        kewlReport.values.put("source", Integer.valueOf(source));
        kewlReport.flush();
    }

    /**
     * Hands the code to the controller, if there is one, and always returns false.
     */
    @Override
    public boolean handleCode(int i) {
        if (this.payManager != null) {
            this.payManager.handleCode(i);
        }
        return false;
    }

    /**
     * Returns the list's homeUrl field, which serves as the id passed to isPayEnabled and the VIP
     * dialog. It is empty before a list is loaded.
     */
    public String getProductId() {
        if (this.productInfo != null) {
            return this.productInfo.homeUrl;
        }
        return "";
    }

    /**
     * Returns zero when there is no list or no items. Callers use this to skip the detail fetch
     * and the result dialog lookup.
     */
    public int getCommodityCount() {
        if (this.productInfo == null || this.productInfo.items == null) {
            return 0;
        }
        return this.productInfo.items.size();
    }

    /**
     * On the caller's thread, it records the server result code and end time and hands a non-null
     * list to the two analytics helpers. On the handler, a code-1 list is stored, written to
     * ProductCache without details, and followed by a detail fetch. The view is told either way,
     * with false and whatever productInfo now holds; after a failure that may be an earlier list.
     */
    public final void onCommodityLoaded(final int code, final int payChannel, final OrderListResponse response) {
        this.reportData.serverQueryResult = code;
        this.reportData.serverQueryEnd = System.currentTimeMillis();
        if (response != null) {
            AppsFlyerHelper.getInstance().setHost(response);
            FacebookEventTracker.getInstance().config = response;
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 1 && response != null) {
                    RechargeManager.this.productInfo = response;
                    if (RechargeManager.this.productInfo != null) {
                        KewlLiveLogger.log("[Recharge] Fragment: save to cache1111111");
                        ProductCache.Holder.instance.updateProducts(payChannel, RechargeManager.this.productInfo, null);
                    }
                    RechargeManager.fetchCommodityDetail(RechargeManager.this, true);
                }
                if (RechargeManager.this.rechargeView != null) {
                    RechargeManager.this.rechargeView.onTaskStateChanged(RechargeManager.this.productInfo, false);
                }
            }
        });
    }

    /**
     * Starts a SKU detail query for the loaded items, unless one is already running or the details
     * of the first item are already known; the first item stands for the whole list. compareAndSet
     * lets only one caller start a query until CommodityDetailCallback clears the flag. A missing
     * controller, list or items only logs whether the controller and the list were null.
     */
    public static void fetchCommodityDetail(RechargeManager rechargeManager, boolean z) {
        if (rechargeManager.payManager != null && rechargeManager.productInfo != null && rechargeManager.productInfo.items != null && !rechargeManager.productInfo.items.isEmpty()) {
            ProductInfo first = rechargeManager.productInfo.items.get(0);
            if (first != null && rechargeManager.getSkuDetail(first.skuId) != null) {
                KewlLiveLogger.log("[Recharge] Fragment: requestCommodityDetail has detail!!");
                return;
            }
            if (!rechargeManager.detailQuerying.compareAndSet(false, true)) {
                KewlLiveLogger.log("[Recharge] Fragment: requestCommodityDetail querying");
                return;
            }
            KewlLiveLogger.log("[Recharge] Fragment: requestCommodityDetail and start refreshCommoditys by GP");
            rechargeManager.payManager.onProductsLoaded(rechargeManager.productInfo.items, new CommodityDetailCallback(rechargeManager, z));
            return;
        }
        KewlLiveLogger.log(new StringBuilder("[Recharge] Fragment: error! requestCommodityDetail but return, mPayMgr=")
                .append(rechargeManager.payManager == null).append(", mProductInfo=").append(rechargeManager.productInfo == null).toString());
    }

    /**
     * An empty SKU or no controller gives null, which fetchCommodityDetail reads as details not
     * yet loaded.
     */
    public SkuDetailsProxy getSkuDetail(String str) {
        if (TextUtils.isEmpty(str) || this.payManager == null) {
            return null;
        }
        return this.payManager.getProduct(str);
    }

    /**
     * Starts buying one product while the activity is alive. z is true when isMode1Or3,
     * isPayEnabled, isMode4 or isMode5 holds; it is passed negated to checkPlayServices and
     * decides whether the VIP fallback runs. The play services check applies only when
     * BasePayController.isSuccess holds for the pay channel; otherwise the purchase goes ahead at
     * once.
     */
    public void startPurchase(ProductInfo product) {
        if (product != null && isActivityAlive()) {
            boolean z = false;
            if (RechargeBaseDialogFragment.isMode1Or3() || RechargeBaseDialogFragment.isPayEnabled(getProductId()) || RechargeBaseDialogFragment.isMode4() || RechargeBaseDialogFragment.isMode5()) {
                z = true;
            }
            if (!BasePayController.isSuccess(this.payManager.getPayChannel()) || BillingManager.checkPlayServices(this.activity, !z)) {
                if (this.payManager != null) {
                    // Stored before the purchase starts, so that onPaymentResult can check its
                    // present flag.
                    this.lastPurchase = product;
                    // Event kewl_160002, step 1, records the SKU, the controller's statusCode and
                    // the user id before the controller is called.
                    KewlReport kewlReport = new KewlReport("kewl_160002");
                    String str = product.skuId;
                    if (str == null) {
                        str = "";
                    }
                    kewlReport.putSanitizedString("kid", str);
                    int result = this.payManager.statusCode;
                    kewlReport.values.put("result", Integer.valueOf(result));
                    String userId = UserSession.instance.getAccount().uid;
                    if (userId == null) {
                        userId = "";
                    }
                    kewlReport.putSanitizedString("userid2", userId);
                    kewlReport.values.put("step", Integer.valueOf(1));
                    kewlReport.flush();
                    // extraInfo is copied to the controller just before onProductLoaded, so the
                    // controller sees the value set at purchase time.
                    this.payManager.extraInfo = this.extraInfo;
                    this.payManager.onProductLoaded(product);
                }
            } else {
                // Play services are unavailable here. isMode1Or3 and isMode4 send an error report
                // with code 4901, and z chooses between the chat and the VIP service dialog with
                // 1. The failure is recorded through the order info's startPay, with 4901 and the
                // services error code in the message.
                if (RechargeBaseDialogFragment.isMode1Or3() || RechargeBaseDialogFragment.isMode4()) {
                    HttpManager.getInstance().send(new ErrorNotifyRequest(product.skuId, 4901, "Google service is unavailable! ", null));
                }
                if (z) {
                    if (RechargeBaseDialogFragment.isMode4()) {
                        ToastUtils.showToastRes(BloodEyeApplication.instance.getApplicationContext(), R.string.recharge_failed, 1);
                        LetterChatAct.startVipChatWithTheme(this.activity, 7, 1);
                    } else {
                        showVipServiceDialog(1);
                    }
                }
                if (this.payManager != null) {
                    int playServicesErrorCode = BillingManager.getPlayServicesErrorCode(this.activity);
                    BasePayController basePayController = this.payManager;
                    StringBuilder sb = new StringBuilder("Google service is unavailable! ECODE(");
                    sb.append(playServicesErrorCode);
                    sb.append(") ");
                    sb.append(RechargeManager.class.getCanonicalName());
                    ((GooglePayManager) basePayController).orderInfo.startPay(product.skuId, product.money, product.gold, product.moneyDesc, 4901L, basePayController.statusCode, sb.toString());
                }
            }
        }
    }

    /**
     * Does nothing once the activity is closing. The int is passed to the dialog together with the
     * product id.
     */
    public final void showVipServiceDialog(int i) {
        if (isActivityAlive()) {
            RechargeVIPServiceDialog rechargeVIPServiceDialog = new RechargeVIPServiceDialog(this.activity, i, getProductId());
            rechargeVIPServiceDialog.setOwnerActivity(this.activity);
            rechargeVIPServiceDialog.show();
        }
    }

    /**
     * Finds the loaded product whose skuId matches the bought SKU and shows the result dialog with
     * it and the order state. An empty SKU, no list or no match shows nothing. For example, with
     * items whose skuIds are "a" and "b" and a sku of "b", the loop skips "a" and stops on "b".
     */
    public final void showResultDialog(String str, BasePayController.OrderState orderState) {
        ProductInfo product;
        if (!TextUtils.isEmpty(str)) {
            if (TextUtils.isEmpty(str) || getCommodityCount() <= 0) {
                product = null;
            } else {
                Iterator<ProductInfo> iterator = this.productInfo.items.iterator();
                while (true) {
                    // Resets product when the iterator runs out; otherwise the last item read
                    // would be kept even though it did not match.
                    if (!iterator.hasNext()) {
                        product = null;
                        break;
                    }
                    product = iterator.next();
                    if (product != null && TextUtils.equals(product.skuId, str)) {
                        break;
                    }
                }
            }
            if (product != null) {
                RechargeResultDialog rechargeResultDialog = new RechargeResultDialog(this.activity, com.app.livesdk.R.style.christmasResultDialog);
                rechargeResultDialog.rechargeResult = product;
                rechargeResultDialog.orderInfo = orderState;
                rechargeResultDialog.setCancelable(true);
                rechargeResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // When the dialog closes, a user not logged in gets the login guide. Otherwise
                        // the success tips show if allowed, else the banner.
                        if (!UserSession.instance.isLoggedIn()) {
                            LoginGuideDialog.showGuide(RechargeManager.this.activity, "14");
                        } else if (RechargeManager.shouldShowGuide(RechargeManager.this, true)) {
                            RechargeManager.showTipsDialog(RechargeManager.this, RechargeTipsDialog.RechargeResult.SUCCESS);
                        } else if (RechargeManager.this.rechargeView != null) {
                            RechargeManager.this.rechargeView.onBannerShow();
                        }
                    }
                });
                rechargeResultDialog.show();
            }
        }
    }

    /**
     * Decides whether to show the tips dialog, never inside an UpLiveActivity or a closing page.
     * For a success (z true), the remote flag guide_IM show1 must be 1, and the saved
     * recharge_success_time must fall on a different day from now. For a failure, only guide_IM
     * show2 must be 1.
     */
    public static boolean shouldShowGuide(RechargeManager rechargeManager, boolean z) {
        if (!rechargeManager.isActivityAlive() || (rechargeManager.activity instanceof UpLiveActivity)) {
            return false;
        }
        if (z) {
            Integer.valueOf(2);
            if (AppUtils.getRemoteConfigInt("guide_IM", "show1", 0) == 1) {
                long j = PrefsCache.getInstance(BloodEyeApplication.instance).getLong("recharge_success_time", 0L);
                if (!BaseUtils.isSameDay(System.currentTimeMillis(), j)) {
                    return true;
                }
            }
        } else {
            Integer.valueOf(2);
            if (AppUtils.getRemoteConfigInt("guide_IM", "show2", 0) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nothing happens while tipsDialog is non-null, so a second call cannot stack a dialog on top
     * of the first. A success dialog saves the current time under recharge_success_time, which
     * shouldShowGuide compares to allow success tips once per day.
     */
    public static void showTipsDialog(RechargeManager rechargeManager, RechargeTipsDialog.RechargeResult rechargeResult) {
        if (rechargeManager.tipsDialog == null && rechargeManager.isActivityAlive()) {
            rechargeManager.tipsDialog = new RechargeTipsDialog(rechargeManager.activity, rechargeResult);
            rechargeManager.tipsDialog.setOwnerActivity(rechargeManager.activity);
            rechargeManager.tipsDialog.setOnDismissListener(new DismissListener(rechargeManager));
            rechargeManager.tipsDialog.show();
            if (rechargeResult == RechargeTipsDialog.RechargeResult.SUCCESS) {
                PrefsCache instance = PrefsCache.getInstance(BloodEyeApplication.instance);
                long currentTimeMillis = System.currentTimeMillis();
                instance.editor.putLong("recharge_success_time", currentTimeMillis);
                instance.put("recharge_success_time", Long.valueOf(currentTimeMillis));
            }
        }
    }

    public void release() {
    }

    /** Lifecycle hook of the page's onStart; like release, it has nothing to do here. */
    public void onStart() {
    }

    /**
     * Passes the activity result to the controller and returns false. payManager must be set
     * before this is called.
     */
    @Override
    public boolean onActivityResult2(int i, int i2, @Nullable Intent intent) {
        this.payManager.handleActivityResult(i, i2, intent);
        return false;
    }
}
