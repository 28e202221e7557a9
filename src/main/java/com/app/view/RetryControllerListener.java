/*
 * Reacts only to a failed Fresco load. Every other callback is empty, while onFailure schedules a
 * RetryRunnable on the image view; that runnable reads this listener's view, remaining count and
 * relative path.
 */
package com.app.view;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.ControllerListener;

public class RetryControllerListener implements ControllerListener {

    public final ServerFrescoImage image;
    public final int retryCount;
    public final String url;

    public RetryControllerListener(ServerFrescoImage image, int retryCount, String url) {
        this.image = image;
        this.retryCount = retryCount;
        this.url = url;
    }

    @Override
    public void onSubmit(String s, Object o) {

    }

    @Override
    public void onFinalImageSet(String s, Object o, Animatable animatable) {

    }

    @Override
    public void onIntermediateImageSet(String s, Object o) {

    }

    @Override
    public void onIntermediateImageFailed(String s, Throwable throwable) {

    }

    @Override
    public void onFailure(String s, Throwable throwable) {
        // The retry waits 1000 ms and runs through the view's message queue.
        image.postDelayed(new RetryRunnable(this), 1000);
    }

    @Override
    public void onRelease(String s) {

    }
}
