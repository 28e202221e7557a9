/*
 * Calls onFinish on the assigned MessageCallback for every reply, whatever the code. The listener
 * must be set before a reply arrives, since it is called without a null check.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;

public class FinishReceiver extends ResultReceiver {
    public MessageCallback listener;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1) {
            BaseMessage baseMessage = (BaseMessage) resultData.getParcelable("result_data");
            listener.onFinish();
        } else {
            listener.onFinish();
        }
    }

    protected FinishReceiver() {
        super(null);
    }
}
