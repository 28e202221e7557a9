/*
 * Receives a BagExtendRequest renewal reply and posts it to the activity's handler as a
 * SaveItemRunnable, carrying the item type and label given at creation.
 */
package com.app.user.bag;

import app.net.callback.ResultCallback;

public class SaveItemCallback implements ResultCallback {

    public final MyBagActivity activity;
    public final int key;
    public final String label;

    public SaveItemCallback(MyBagActivity activity, int type, String label) {
        this.activity = activity;
        this.key = type;
        this.label = label;
    }

    @Override
    public void onResult(int result, Object objParam) {
        activity.handler.post(new SaveItemRunnable(this, result, objParam));
    }

}
