package com.app.shortvideo;

/**
 * Receives the outcome of sharing a short video; TwitterResultReceiver hands Twitter's result to
 * a ShareManager.TwitterCallback.
 */
public interface ShareCallback {
}
