package com.app.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.ralviria.recordlib.service.util.LogHelper;

/**
 * Receives the screen record service result. Only resultCode 1 forwards the captured request code
 * and intent to the activity; other codes are just logged.
 */
public class UpLiveActivity$25 extends ResultReceiver {
    public final UpLiveActivity activity;
    public final int requestCode;
    public final Intent data;

    public UpLiveActivity$25(UpLiveActivity activity, Handler handler, int requestCode, Intent data) {
        super(handler);
        this.activity = activity;
        this.requestCode = requestCode;
        this.data = data;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        LogHelper.d("UpliveActivity", "startScreenRecordService onReceiveResult resultCode = " + resultCode);
        if (resultCode == 1) {
            UpLiveActivity.forwardScreenCaptureResult(activity, requestCode, data);
        }
    }
}
