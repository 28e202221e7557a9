/*
 * Handles a use reply on the main thread after clearing the type's busy flag and finding the item
 * by label. On success an item with rank 1 is consumed through refreshItemAfterUse, and any other
 * item takes state 1 within its type; a toast chosen by type follows. On failure the product
 * dialog is redrawn and a failure toast shown.
 */
package com.app.user.bag;

import android.text.TextUtils;

import app.guard.info.GuardInfo;
import app.bag.request.AttrDetailRequest;
import app.gift.request.GiftListManager;

import com.joyinme.cheezlive.R;

import java.util.ArrayList;

public class UseItemRunnable implements Runnable {

    public final UseItemCallback callback;
    public final int code;
    public final Object data;

    public UseItemRunnable(UseItemCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        callback.activity.setLoadingFlag(callback.type, false);
        GuardInfo item = MyBagActivity.findItemById(callback.activity, callback.label);
        if (code == 1 && data != null && data instanceof AttrDetailRequest.AttrDetail) {
            if (item.rank == 1) {
                callback.activity.refreshItemAfterUse(item);
            } else {
                // 对大部分道具，直接使用
                int type = callback.type;
                String unit = callback.label;
                ArrayList<GuardInfo> items = callback.activity.bagItems;
                if (items != null && items.size() > 0 && !TextUtils.isEmpty(unit)) {
                    // Among items of the same type every trial item is set to state 0 without
                    // reporting, even the one just used, and the non-trial item with the used
                    // label gets state 1 with reporting; other non-trial items keep their state.
                    for (GuardInfo gift : items) {
                        if (gift.level == type) {
                            if (gift.isTrial()) {
                                callback.activity.updateItemState(gift, 0, false);
                                continue;
                            }
                            if (TextUtils.equals(gift.getLabel(), unit)) {
                                callback.activity.updateItemState(gift, 1, true);
                            }
                        }
                    }
                }
            }

            // Type 4 also clears the gift map of GiftListManager; types 26 and 28 get their own
            // toasts and every other type the generic one.
            switch (callback.type) {
                case 4:
                    callback.activity.showToastRes(R.string.bagproduct_expcard_succ);

                    // EXP 卡使用之后，直接清除商品总表
                    GiftListManager.getInstance().clearGiftMap();
                    break;
                case 26:
                    callback.activity.showToastRes(R.string.bagproduct_use_coupon);
                    break;
                case 28:
                    callback.activity.showToastRes(R.string.toast_use_anchorlevel_exp_card);
                    break;
                default:
                    callback.activity.showToastRes(R.string.bagproduct_use_succ);
                    break;
            }
        } else {
            MyBagActivity.refreshProductDialog(callback.activity, item, callback.type);
            callback.activity.showToastRes(R.string.bagproduct_use_fail);
        }
    }

}
