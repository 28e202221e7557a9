/*
 * Performs one delayed retry step for a failed image load.
 */
package com.app.view;

public class RetryRunnable implements Runnable {

    public final RetryControllerListener listener;

    public RetryRunnable(RetryControllerListener retryControllerListener) {
        this.listener = retryControllerListener;
    }

    @Override
    public void run() {
        // For example, count 3 reloads with 2 and count 0 stops, so a path is tried at most count
        // + 1 times while the view stays attached.
        if (listener.retryCount - 1 >= 0) {
            if (listener.image.isAttachedToWindow()) {
                ServerFrescoImage.retryLoad(this.listener.image, this.listener.url, listener.retryCount - 1);
            }
        }
    }
}
