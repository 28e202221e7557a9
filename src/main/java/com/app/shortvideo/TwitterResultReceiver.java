/*
 * Broadcast receiver for share results. On the action "com.app.live.me.twitter.share" it reads the
 * "result" flag, defaulting to false, and the "message" extra. It passes both to the callback,
 * cast to ShareManager.TwitterCallback. Other actions, or a missing callback, are ignored.
 */
package com.app.shortvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.live.share.ShareManager;

public class TwitterResultReceiver extends BroadcastReceiver {

    public ShareCallback callback;

    public void setCallback(ShareCallback shareCallback) {
        this.callback = shareCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.app.live.me.twitter.share".equals(intent.getAction())) {

            if (this.callback != null) {
                String message = intent.getStringExtra("message");
                boolean result = intent.getBooleanExtra("result", false);
                ((ShareManager.TwitterCallback) callback).onTwitterResult(result, message);
            }

        }

    }

    /**
     * Marker interface; onReceive casts it to ShareManager.TwitterCallback.
     */
    public interface ShareCallback {
    }
}
