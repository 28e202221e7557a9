/*
 * Delivers a blocked-users result to a MessageCallback. When the service answers with result code
 * 1, the parcelable list under "result_data" goes to onBlockedUsersLoaded. Any other code produces
 * no callback.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersReceiver extends ResultReceiver {
    /**
     * This is assigned after construction. While it is null, successful replies are read and then
     * dropped.
     */
    public MessageCallback listener;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            ArrayList<Parcelable> unread = resultData.getParcelableArrayList("result_data");
            MessageCallback callback = listener;
            if (callback != null) {
                callback.onBlockedUsersLoaded((ArrayList) unread);
            }
        }
    }

    protected BlockedUsersReceiver() {
        super(null);
    }
}
