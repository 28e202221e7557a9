/*
 * Handles a tap on a bag item. If the activity reports a loading key for the item, it opens a
 * fresh product detail dialog whose dismissal clears the activity's reference. Otherwise it shows
 * a toast chosen by the item's level. The activity's productInfoDialog field is the shared state,
 * so an earlier detail dialog is dismissed before a new one replaces it.
 */
package app.bag;

import android.view.View;

import android.view.Window;
import app.guard.info.GuardInfo;

import com.app.BloodEyeApplication;
import com.app.user.bag.MyBagActivity;
import com.app.user.bag.MyBagAdapter;
import com.app.user.bag.dialog.ProductInfoDialog;
import com.joyinme.cheezlive.R;

public class BagItemClickListener implements MyBagAdapter.ItemClickListener {
    public final MyBagActivity activity;

    public BagItemClickListener(MyBagActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(GuardInfo productInfo, View view) {
        // A null item is ignored, so neither a dialog nor a toast appears.
        if (null == productInfo) {
            return;
        }

        int type = productInfo.level;
        // 满足条件时 弹出详情框, 否则 只提示
        boolean isCreated = activity.hasLoadingKey(productInfo);
        if (isCreated) {
            // Any dialog still showing is dismissed before the field is overwritten, otherwise it
            // would stay on screen with no reference left to it.
            if (activity.productInfoDialog != null) {
                activity.productInfoDialog.dismiss();
            }
            activity.productInfoDialog = new ProductInfoDialog(activity.context);
            activity.productInfoDialog.setCanceledOnTouchOutside(true);
            // The title feature is requested before show().
            activity.productInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog receives the item, the activity's loading flag for the item's level, and
            // a callback that holds the activity.
            activity.productInfoDialog.bindProduct(productInfo, activity.getLoadingFlag(productInfo.level), new ProductInfoCallback(activity));
            // This is set before show() so that the activity's field is cleared when this dialog
            // closes.
            activity.productInfoDialog.userDismissListener = new BagDismissListener(activity);
            activity.productInfoDialog.show();
        } else {
            String toastMsg;
            // Twelve level values share the generic click tip, level 18 gets the fragment tip, and
            // any other level, for example 5, falls through to the unknown-type text.
            switch (type) {
                case 0:
                case 2:
                case 6:
                case 7:
                case 8:
                case 9:
                case 11:
                case 13:
                case 16:
                case 22:
                case 24:
                case 25:
                    toastMsg = BloodEyeApplication.instance.getString(R.string.bagproduct_click_tip);
                    break;
                case 18:
                    toastMsg = BloodEyeApplication.instance.getString(R.string.bagproduct_fragment_tip);
                    break;
                default:
                    toastMsg = BloodEyeApplication.instance.getString(R.string.bagproduct_typename_unknow);
                    break;
            }
            this.activity.showToast(toastMsg);
        }
    }
}
