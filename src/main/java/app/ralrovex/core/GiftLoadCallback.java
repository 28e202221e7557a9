/*
 * Receives the gift list request's result and re-posts it as a GiftLoadRunnable to the
 * repository's main-looper handler, so the cache write and the listener call run on the main
 * thread.
 */
package app.ralrovex.core;

import app.net.callback.ResultCallback;

public class GiftLoadCallback implements ResultCallback {
    public final RalroVexRepository repository;
    public final RalroVexRepository.GiftListCallback listener;

    public GiftLoadCallback(RalroVexRepository repository, RalroVexRepository.GiftListCallback receiver) {
        this.repository = repository;
        this.listener = receiver;
    }

    @Override
    public void onResult(int status, Object result) {
        this.repository.handler.post(new GiftLoadRunnable(this, status, result));
    }
}
