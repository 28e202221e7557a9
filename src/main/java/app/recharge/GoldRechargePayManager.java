package app.recharge;

import de.greenrobot.event.EventBus;
import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import app.api.UserSession;
import app.api.UserSession.AccountManagerHolder;
import app.recharge2.BasePayController;
import app.recharge.model.IabResult;

import com.app.livesdk.R;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.torrovex.money.view.RechargeResultDialog;

/**
 * 金币充值
 */
public class GoldRechargePayManager extends RechargePayManager {

    public GoldRechargePayManager(Activity activity, int payType, String extraData) {
        super(activity, payType, extraData);
    }

    @Override
    public void onPayResult(boolean paySuccess, IabResult result, int ecode, String msg, BasePayController.OrderState orderState) {
        if (paySuccess) {
            UserSession.instance.applyDataState(0);
            if (TextUtils.equals(msg, AccountManagerHolder.getRechargeInfo().dailyDiscount.itemId)) {
                orderState.setRetryable(true);
            }
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (currentProduct != null) {
                RechargeResultDialog rechargeResultDialog = new RechargeResultDialog(activity, R.style.christmasResultDialog);
                rechargeResultDialog.rechargeResult = currentProduct;
                rechargeResultDialog.orderInfo = orderState;
                rechargeResultDialog.setCancelable(true);
                rechargeResultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!AccountManagerHolder.isLoggedIn()) {
                            LoginGuideDialog.showGuide(activity, "14");
                        }
                    }
                });
                rechargeResultDialog.show();
            }
        }

        EventBus.getDefault().post(new RechargeResultEvent(paySuccess));
    }

    @Override
    public String getSkuId() {
        return AccountManagerHolder.getRechargeInfo().dailyDiscount.itemId;
    }
}
