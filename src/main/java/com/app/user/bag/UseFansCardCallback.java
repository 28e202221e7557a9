/*
 * Receives the UseFansCardRequest reply and posts it to the activity's main handler as a
 * UseFansCardRunnable, keeping the card, its id and the use type (1 first attempt, 2 after
 * confirmation).
 */
package com.app.user.bag;

import app.net.callback.ResultCallback;
import app.fans.model.card.FansCardData;

public class UseFansCardCallback implements ResultCallback {

    public final MyBagActivity activity;
    public final String cardId;
    public final FansCardData card;
    public final int useType;

    public UseFansCardCallback(MyBagActivity activity, String id, FansCardData card, int type) {
        this.activity = activity;
        this.cardId = id;
        this.card = card;
        this.useType = type;
    }

    @Override
    public void onResult(int code, Object data) {
        MyBagActivity.getMainHandler(activity).post(new UseFansCardRunnable(this, code, data));
    }
}
