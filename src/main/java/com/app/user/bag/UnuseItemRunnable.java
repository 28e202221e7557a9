/*
 * Handles an unuse reply on the main thread: the type's busy flag is cleared and the item found by
 * label, then success sets state 0 with reporting and a success toast, while any failure redraws
 * the product dialog and shows a failure toast.
 */
package com.app.user.bag;

import app.guard.info.GuardInfo;
import app.bag.request.UnchoseAttrRequest;

import com.joyinme.cheezlive.R;

public class UnuseItemRunnable implements Runnable {

    public final UnuseItemCallback callback;
    public final int code;
    public final Object data;

    public UnuseItemRunnable(UnuseItemCallback callback, int code, Object data) {
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        callback.activity.setLoadingFlag(callback.type, false);
        GuardInfo item = MyBagActivity.findItemById(callback.activity, callback.label);
        if (code == 1 && data != null &&
                data instanceof UnchoseAttrRequest.UnchoseAttr) {
            callback.activity.updateItemState(item, 0, true);
            callback.activity.showToastRes(R.string.bagproduct_unuse_succ);
        } else {
            MyBagActivity.refreshProductDialog(callback.activity, item, callback.type);
            callback.activity.showToastRes(R.string.bagproduct_unuse_fail);
        }
    }
}
