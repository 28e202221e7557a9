/*
 * Base class for a payment controller bound to one Activity, holding the order's title, trade
 * number, status flags and an optional PayCallback. Most hooks here are empty or return null or
 * false, so a subclass overrides only what its payment channel needs. Events reach the caller
 * through callbackForwarder, which checks callback for null on every call, so callback can be set
 * or cleared at any time. showLoading moves loading updates onto the handler's thread when called
 * from a thread other than the main one. Static helpers read a Play purchase's developer payload,
 * test result codes and build the "pay init failed" dialog.
 */
package app.recharge2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.config.ActivityResultHandler;

import com.app.LiveMeCommonFlavor;
import com.app.livesdk.R;

import app.context.AppState;
import app.social.facebook.FlavorConfig;
import app.dialog.support.CashDialog;
import app.recharge.model.ProductInfo;
import app.recharge.model.RechargeListener;
import app.recharge.model.IabResult;
import app.recharge.model.SkuDetailsProxy;

import java.util.List;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付过程控制器，该类需要跟具体的Activity绑定
 */
public abstract class BasePayController implements ActivityResultHandler {
    /**
     * Both constants are assigned in the static block below: CODE_SUCCESS ends up as 1 and
     * MIN_API_LEVEL as 21.
     */
    public static final int CODE_SUCCESS;
    public static final int MIN_API_LEVEL;

    static {
        ((FlavorConfig) LiveMeCommonFlavor.flavorImpl).getSuccessCode();
        CODE_SUCCESS = 1;
        ((FlavorConfig) LiveMeCommonFlavor.flavorImpl).getMinApiLevel();
        MIN_API_LEVEL = 21;
        AppState.application.getString(R.string.firstrecharge_price);
    }

    public String title;
    public String extraInfo;
    public String tradeNo;
    public PayCallback callback;
    public boolean settingUp = false;
    public boolean destroyed = false;
    public Handler handler = null;
    public boolean billingReady = false;
    /**
     * Relays each of the five PayCallback events to the current callback, and drops the event when
     * callback is null. Code inside this class reports through this field instead of calling
     * callback directly.
     */
    public PayCallback callbackForwarder = new PayCallback() {
        @Override
        public void onFinished(boolean success, boolean switchAccount, String msg) {
            if (callback != null) {
                callback.onFinished(success, switchAccount, msg);
            }
        }

        @Override
        public void onStatus(String status, int day) {
            if (callback != null) {
                callback.onStatus(status, day);
            }
        }

        @Override
        public void onLoading(boolean show, String msg) {
            if (callback != null) {
                callback.onLoading(show, msg);
            }
        }

        @Override
        public void onPaymentResult(boolean success, IabResult result, int payType, String googleTradeNo, OrderState state) {
            if (callback != null) {
                callback.onPaymentResult(success, result, payType, googleTradeNo, state);
            }
        }

        @Override
        public void onServerResult(boolean serverSuccess, int httpCode, int retryCount, String msg) {
            if (callback != null) {
                callback.onServerResult(serverSuccess, httpCode, retryCount, msg);
            }
        }
    };
    public int statusCode = -10;
    public Activity activity = null;
    public boolean exitOnFailure = false;
    public int repairCount = 0;
    public boolean manualRepair = false;
    /**
     * Only activity and handler are stored. Passing a null handler is allowed here, but then
     * showLoading fails when called off the main thread.
     */
    public BasePayController(int payDetailDefaultId, Activity activity, Handler handler, boolean exitOnSuccess) {
        // instanceof is false for null, so a null activity is rejected with
        // IllegalArgumentException. The same check guards setActivity.
        if (!(activity instanceof Activity)) {
            throw new IllegalArgumentException("context must be activity!");
        }
        this.activity = activity;
        this.handler = handler;
    }

    public void setActivity(Activity activity) {
        if (!(activity instanceof Activity)) {
            throw new IllegalArgumentException("context must be activity!");
        }
        this.activity = activity;
    }

    public abstract int getPayChannel();

    /**
     * Default hooks from here on do nothing; a subclass overrides the ones its payment flow
     * reports.
     */
    public void onPayError(int code, String message) {

    }

    public void onProductLoaded(final ProductInfo productInfo) {

    }

    public void onMessage(String message) {

    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void onProductsLoaded(final List<ProductInfo> detail, RechargeListener callback) {

    }

    /**
     * 更新当前的加载信息
     */
    public void setLoadingText(String loadingMessage) {
        // Only updates the text while a loading indicator is showing. When shown is false the
        // message is dropped instead of opening the indicator.
        if (!shown) {
            return;
        }
        showLoading(true, loadingMessage);
    }

    /**
     * 标题，可空
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void onVisibilityChanged(boolean visible) {

    }

    public void onCancel() {

    }

    public void onClose() {

    }

    public void onOrderResult(boolean success, PayReporter.LaunchInfo launchInfo,
                                 long hassleStart, long hassleEnd, long paySdkStart, long paySdkEnd, String skuId, String msg) {

    }

    /**
     * 控制当前加载的Activity展现和隐藏加载进度对话框
     */
    public void showLoading(final boolean show, String message) {
        // shown is set at once on the calling thread, before any posted update runs. A following
        // setLoadingText call therefore sees the new state straight away.
        shown = show;
        // A null or empty message falls back to the generic "loading" string resource.
        final String text = TextUtils.isEmpty(message) ? AppState.application.getString(R.string.loading) : message;
        final Looper looper = Looper.myLooper();
        // On a thread with no looper, myLooper() is null, which also differs from the main looper,
        // so the update is posted to handler.
        if (looper != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callbackForwarder.onLoading(show, text);
                }
            });
        } else {
            callbackForwarder.onLoading(show, text);
        }
    }

    /**
     * No product lookup by default; subclasses that cache SKU details return them here.
     */
    public SkuDetailsProxy getProduct(String skuId) {
        return null;
    }

    public boolean shown = false;

    public static CashDialog buildInitFailedDialog(Context context) {
        // Returns null for a null context, so callers must check before showing the dialog.
        if (context == null) {
            return null;
        }
        CashDialog dlg = new CashDialog(context);
        dlg.inflateContent(R.layout.dlg_pay_init_failed);
        TextView titleTxt = (TextView) dlg.findViewById(R.id.cash_title);
        titleTxt.setText(R.string.init_pay_failed_title);

        View areaReason = dlg.findViewById(R.id.area_reason);
        TextView reasonTxv = (TextView) dlg.findViewById(R.id.id_withdraw_reason);
        // The reason area is made visible explicitly, so the explanation text always shows in this
        // dialog.
        areaReason.setVisibility(View.VISIBLE);
        reasonTxv.setText(R.string.init_pay_failed_explainion);
        return dlg;
    }

    public static boolean isSuccess(int code) {
        // True only when code equals CODE_SUCCESS, which is 1.
        if (code == CODE_SUCCESS) {
            return true;
        }
        return false;
    }

    /**
     * What a Play purchase's developer payload says about its order. Version 0 is a plain-text
     * payload: the server transaction id, in payloadA. A JSON payload gives its version in "v"
     * (1 or higher), the user id in payloadA ("uid") and the order code in payloadB ("code"). An
     * empty payload, or a JSON one without a valid version, is version -1 (unknown).
     */
    public static class PurchaseInfo {
        public final String developerPayload;
        public int versionCode = -1;
        public String payloadA;
        public String payloadB;

        public PurchaseInfo(Purchase purchase) {
            // A null purchase gives a null payload, which the empty check below turns into version
            // -1 with both payload fields null.
            developerPayload = purchase != null ? purchase.getDeveloperPayload() : null;
            if (TextUtils.isEmpty(developerPayload)) {
                return;
            }
            // The brace test runs on the trimmed text, so JSON with leading spaces is still
            // parsed. A plain payload is kept untrimmed: "T123" gives version 0 and payloadA
            // "T123".
            if (!developerPayload.trim().startsWith("{")) {
                versionCode = 0;
                payloadA = developerPayload;
                return;
            }
            try {
                JSONObject json = new JSONObject(developerPayload);
                // Missing keys are not null here: optInt yields -1 and optString yields an empty
                // string, so a JSON payload without "uid" has payloadA "".
                versionCode = json.optInt("v", -1);
                payloadA = json.optString("uid");
                payloadB = json.optString("code");
            } catch (JSONException e) {
                // On a parse failure, payloadA and payloadB stay null, because the exception is
                // thrown before either is assigned.
                versionCode = -1;
            }
        }
    }

    public static class OrderState {
        public int gold = 0;
        public int bonusGold = 0;
        public long totalAmount;
        public long paidAmount;
        public String description;
        public int extraCount = 0;

        public int getGold() {
            return gold;
        }

        public int state = 0;

        public void setRetryable(boolean retry) {
        }
    }

    /**
     * Returning false reports the code as not handled by this controller.
     */
    @Override
    public boolean handleCode(int resCode) {
        return false;
    }

    public static boolean isRetryableCode(int status) {
        // Only status 360 counts as retryable; every other status returns false.
        return status == 360;
    }

    /**
     * Contract for the caller's listener. Events arrive through callbackForwarder, and loading
     * updates arrive on the handler's thread when raised off the main thread.
     */
    public interface PayCallback {
        void onStatus(String state, int retryCount);

        void onServerResult(boolean serverSuccess, int httpCode, int retryCount, String message);

        void onPaymentResult(boolean billingSuccess, IabResult result, int payType, String orderId, OrderState state);

        void onLoading(boolean show, String message);

        void onFinished(boolean success, boolean exitOnSuccess, String skuId);
    }


    /**
     * Both activity-result hooks return false by default, meaning the result was not consumed.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        return false;
    }

    public boolean onActivityResult2(int requestCode, int resultCode, @Nullable Intent data) {
        return false;
    }
}
