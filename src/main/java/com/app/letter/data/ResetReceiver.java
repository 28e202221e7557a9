/*
 * Calls onReset on the assigned listener for every reply, success or failure. The listener has no
 * null check, so it has to be assigned before the receiver is used.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;

public class ResetReceiver extends ResultReceiver {
    public MessageCallback listener;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1) {
            resultData.getParcelableArrayList("result_data");
            listener.onReset();
        } else {
            listener.onReset();
        }
    }

    protected ResetReceiver() {
        super(null);
    }
}
