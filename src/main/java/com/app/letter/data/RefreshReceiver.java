/*
 * For result code 1, reads the parcelable list from "result_data" and then calls onRefresh if a
 * listener is set. The list itself is not passed on, and other codes do nothing.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;

public class RefreshReceiver extends ResultReceiver {
    public MessageCallback listener;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == 1) {
            resultData.getParcelableArrayList("result_data");
            MessageCallback callback = listener;
            if (callback != null) {
                callback.onRefresh();
            }
        }
    }

    protected RefreshReceiver() {
        super(null);
    }
}
