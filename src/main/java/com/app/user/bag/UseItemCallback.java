/*
 * Receives an AttrDetailRequest reply for a use action and posts it to the activity's handler as a
 * UseItemRunnable with the item type and label.
 */
package com.app.user.bag;

import app.net.callback.ResultCallback;

public class UseItemCallback implements ResultCallback {

    public final MyBagActivity activity;
    public final int type;
    public final String label;

    public UseItemCallback(MyBagActivity activity, int type, String label) {
        this.activity = activity;
        this.type = type;
        this.label = label;
    }

    @Override
    public void onResult(int result, Object objParam) {
        activity.handler.post(new UseItemRunnable(this, result, objParam));
    }

}
