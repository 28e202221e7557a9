package com.app.letter.data;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the loaded list to the listener on success and null on failure.
 */
public class DataController$14 extends ResultReceiver {
    public MessageCallback listener;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            ArrayList<Parcelable> lettersList = resultData.getParcelableArrayList("result_data");
            MessageCallback callback = listener;
            if (callback != null) {
                callback.onUsersLoaded((ArrayList) lettersList);
            }
        } else {
            MessageCallback callback = listener;
            if (callback != null) {
                callback.onUsersLoaded((ArrayList) null);
            }
        }
    }

    protected DataController$14() {
        super(null);
    }
}
