/*
 * Takes result codes sent by the player service and writes them into the activity's flags: code 1
 * clears preloading and reloading, code 2 sets reloading. The activity field must be set before
 * any result arrives.
 */
package com.app.live.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ActivityResultReceiver extends ResultReceiver {
    public LiveVideoPlayerActivity activity;

    protected ActivityResultReceiver() {
        // With a null handler, results are delivered on whatever thread sends them, not posted to
        // the main thread.
        super((Handler) null);
    }
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            activity.mIsPreloading = false;
            activity.mIsReloading = false;
        } else if (resultCode == 2) {
            activity.mIsReloading = true;
            boolean stopped = activity.mStopped;
        }
    }
}
