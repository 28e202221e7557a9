/*
 * Delivers a message-record page to a weakly held MessageCallback. Code 1 passes the MessageRecord
 * parcel and other codes pass null, in both cases with the four stored fields echoed in order. If
 * the callback has been cleared or was never set, the reply is discarded.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;

import java.lang.ref.WeakReference;

public class MessageRecordReceiver extends ResultReceiver {
    /**
     * A raw WeakReference expected to hold a MessageCallback. The cast happens only at delivery,
     * so any other object throws ClassCastException then.
     */
    public WeakReference callbackRef;
    public int postUpdateIndex;
    public String convertId;
    public int updateLimit;
    public int updateOffset;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            WeakReference ref = this.callbackRef;
            if (ref != null && ref.get() != null) {
                MessageRecord messageRecord = (MessageRecord) resultData.getParcelable("result_data");
                ((MessageCallback) this.callbackRef.get()).onMessageRecord(postUpdateIndex, convertId, updateLimit, updateOffset, messageRecord);
            }
        } else {
            WeakReference ref = this.callbackRef;
            if (ref != null && ref.get() != null) {
                ((MessageCallback) this.callbackRef.get()).onMessageRecord(postUpdateIndex, convertId, updateLimit, updateOffset, null);
            }
        }
    }

    protected MessageRecordReceiver() {
        super(null);
    }
}
