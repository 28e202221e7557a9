/*
 * Always reports to onUsersLoaded when a listener is set. Code 1 passes the parcelable list from
 * "result_data", and any other code passes null, so callers see failure as a null list.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;

import java.util.ArrayList;
import java.util.List;

public class UsersLoadedReceiver extends ResultReceiver {
    public MessageCallback listener;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        ArrayList<Parcelable> lettersList = resultCode == 1 ? resultData.getParcelableArrayList("result_data") : null;
        MessageCallback callback = listener;
        if (callback != null) {
            callback.onUsersLoaded((ArrayList) lettersList);
        }
    }

    protected UsersLoadedReceiver() {
        super(null);
    }
}
