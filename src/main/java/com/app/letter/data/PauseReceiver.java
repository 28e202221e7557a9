/*
 * Calls onPause on the assigned MessageCallback only for result code 1 with a listener set. The
 * MessageRecord parcel is read first but not forwarded, and other codes are ignored.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;

public class PauseReceiver extends ResultReceiver {
    public MessageCallback listener;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            if (listener != null) {
                MessageRecord messageRecord = (MessageRecord) resultData.getParcelable("result_data");
                listener.onPause();
            }
        }
    }

    protected PauseReceiver() {
        super(null);
    }
}
