package app.recharge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.context.AppState;
import app.core.thread.UiExecutor;
import app.navigation.ServiceLocator;
import app.config.AppNavigator;
import app.recharge2.BasePayController;
import app.recharge.model.IabResult;
import app.recharge.model.ProductInfo;

import com.app.live.activity.BaseActivity;
import com.app.livesdk.R;
import com.ralviria.recordlib.service.util.KewlLiveLogger;

/**
 * 所有充值的基类
 */
public abstract class RechargePayManager {
    public Handler handler = new Handler(Looper.getMainLooper());
    public String channelTag;
    public String channelId;

    public int payType;
    public String extraData;
    public BasePayController payMgr;
    public Activity activity;

    public ProductInfo currentProduct;

    /** The room and its host when the recharge starts from a live room. */
    public String videoId;
    public String hostId;

    /** The recharge type a page asked for. */
    public int rechargeType;

    public void setRechargeType(int rechargeType) {
        this.rechargeType = rechargeType;
    }

    public RechargePayManager(Activity activity, int payType, String extraData) {
        this.activity = activity;
        this.payType = payType;
        this.extraData = extraData;
    }

    public BasePayController.PayCallback payCallback = new BasePayController.PayCallback() {
        @Override
        public void onFinished(boolean isSuccess, boolean paySuccess, String oid) {

        }

        @Override
        public void onLoading(boolean show, String msg) {
            showLoadingDialog(show, msg);
        }

        @Override
        public void onPaymentResult(boolean paySuccess, IabResult result, int ecode, String msg, BasePayController.OrderState orderState) {
            RechargePayManager.this.onPayResult(paySuccess, result, ecode, msg, orderState);
        }

        @Override
        public void onStatus(String msg, int code) {

        }

        @Override
        public void onServerResult(boolean isSuccess, int ecode, int rcode, String msg) {
            if (isSuccess && payMgr != null && payMgr.destroyed) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (activity == null || activity.isDestroyed() || activity.isFinishing() || payMgr == null) {
                            KewlLiveLogger.log("BaseRechargePayManager, faile" +
                                    " activity " + (activity == null) + " mPayMgr " + (payMgr == null));
                            return;
                        }

                        String skuId = getSkuId();
                        if (TextUtils.isEmpty(skuId)) {
                            KewlLiveLogger.log("BaseRechargePayManager, skuId empty");
                        }
                        currentProduct = new ProductInfo();
                        currentProduct.skuId = skuId;

                        payMgr.onPayError(payType, extraData);
                        payMgr.onProductLoaded(currentProduct);
                    }
                }, 100);

                return;
            } else {
                KewlLiveLogger.log("BaseRechargePayManager, initFinished and failed when pay, result:" + isSuccess + ", ecode:" + ecode + ", rcode:"
                        + rcode + ", emsg:" +msg);
            }
        }
    };

    public void onPayFinished(int ecode) {

    }

    /**
     * 支付回调
     * @param paySuccess 支付是否成功
     */
    public abstract void onPayResult(boolean paySuccess, IabResult result, int ecode, String msg, BasePayController.OrderState orderState);

    /**
     * 不同充值方式的skuId不同
     */
    public abstract String getSkuId();

    public final void showLoadingDialog(final boolean show, String msg) {
        final String loadingMessage = TextUtils.isEmpty(msg) ? AppState.application.getString(R.string.loading) : msg;

        UiExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity == null || !(activity instanceof BaseActivity) || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }

                if (show) {
                    ((BaseActivity) activity).showMessage(loadingMessage);
                } else {
                    ((BaseActivity) activity).dismissTip();
                }
            }
        });

    }

    public void startPay() {
        showLoadingDialog(true, "");
        payMgr = ((AppNavigator) ServiceLocator.getInstance().navigator).createVideoHelper(9, activity, handler, true, true);
        if (payMgr != null) {
            payMgr.tradeNo = channelId;
            payMgr.title = channelTag;
            payMgr.callback = payCallback;
            payMgr.onClose();
        } else {
            showLoadingDialog(false, "");
        }
    }
}
