/*
 * Turns any service reply that carries a bundle into an onClear call on the assigned
 * MessageCallback, whatever the result code. The long under "result_data" is read but not
 * forwarded.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;

public class ClearReceiver extends ResultReceiver {
    public MessageCallback listener;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultData != null) {
            resultData.getLong("result_data");
            MessageCallback callback = listener;
            if (callback != null) {
                callback.onClear();
            }
        }
    }

    protected ClearReceiver() {
        super(null);
    }
}
