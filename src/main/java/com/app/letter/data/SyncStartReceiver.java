/*
 * With a listener set and result code 1, hands the string under "result_data" to
 * MsgListCache.takeCachedList and then calls onSyncStart. Any other case leaves both untouched.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;
import app.letter.dataoper.MsgListCache;

public class SyncStartReceiver extends ResultReceiver {
    public MessageCallback listener;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null && resultCode == 1) {
            MsgListCache.takeCachedList(resultData.getString("result_data"));
            listener.onSyncStart();
        }
    }

    protected SyncStartReceiver() {
        super(null);
    }
}
