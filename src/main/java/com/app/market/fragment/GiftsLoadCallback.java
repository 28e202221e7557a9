/*
 * Receives the result of a gift package load and casts it to TimePackageInfo. It then posts a
 * TimeLimitGiftTask carrying this callback and that info on the fragment's main handler. Failures
 * do nothing.
 */
package com.app.market.fragment;

import app.market.home.HttpCallback;
import app.market.callback.TimeLimitGiftTask;
import app.activity.reward.TimePackageRequest;

public class GiftsLoadCallback implements HttpCallback {
    public final TimeLimitGiftsFragment fragment;

    public GiftsLoadCallback(TimeLimitGiftsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess(Object result) {
        TimePackageRequest.TimePackageInfo info = (TimePackageRequest.TimePackageInfo) result;
        TimeLimitGiftsFragment.handlerOf(fragment).post(new TimeLimitGiftTask(this, info));
    }
}
