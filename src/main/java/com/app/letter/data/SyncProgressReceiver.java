/*
 * Forwards sync progress as three ints to onSyncProgress on result code 1. Other codes, or a null
 * listener, give no callback.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;

public class SyncProgressReceiver extends ResultReceiver {
    public MessageCallback listener;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            // The three values come from the keys "result_data", "request_param" and
            // "request_follow". A missing key reads as 0.
            int totalAmount = resultData.getInt("result_data");
            int offset = resultData.getInt("request_param");
            int orderStatus = resultData.getInt("request_follow");
            MessageCallback callback = listener;
            if (callback != null) {
                callback.onSyncProgress(totalAmount, offset, orderStatus);
            }
        }
    }

    protected SyncProgressReceiver() {
        super(null);
    }
}
