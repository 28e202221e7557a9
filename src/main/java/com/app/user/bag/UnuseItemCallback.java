/*
 * Receives an UnchoseAttrRequest reply and posts it to the activity's handler as an
 * UnuseItemRunnable with the item type and label given at creation.
 */
package com.app.user.bag;

import app.net.callback.ResultCallback;

public class UnuseItemCallback implements ResultCallback {

    public final MyBagActivity activity;
    public final int type;
    public final String label;

    public UnuseItemCallback(MyBagActivity activity, int type, String label) {
        this.activity = activity;
        this.type = type;
        this.label = label;
    }

    @Override
    public void onResult(int code, Object data) {
        activity.handler.post(new UnuseItemRunnable(this, code, data));
    }

}
