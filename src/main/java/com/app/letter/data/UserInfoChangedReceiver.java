/*
 * Reports a user lookup to a weakly held MessageCallback through onUserInfoChanged, echoing
 * postDeleteIndex and userId. Code 1 supplies the UserInfo parcel and other codes supply null. A
 * cleared or unset reference discards the reply.
 */
package com.app.letter.data;

import android.os.Bundle;
import android.os.ResultReceiver;

import app.letter.dataoper.MessageCallback;

import java.lang.ref.WeakReference;

public class UserInfoChangedReceiver extends ResultReceiver {
    public WeakReference callbackRef;
    public int postDeleteIndex;
    public String userId;

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultCode == 1) {
            // The parcel is unpacked before the reference is checked, so it is read even when the
            // reply is then discarded.
            UserInfo userInfo = (UserInfo) resultData.getParcelable("result_data");
            WeakReference ref = this.callbackRef;
            if (ref != null && ref.get() != null) {
                ((MessageCallback) this.callbackRef.get()).onUserInfoChanged(postDeleteIndex, userInfo, userId);
            }
        } else {
            WeakReference ref = this.callbackRef;
            if (ref != null && ref.get() != null) {
                ((MessageCallback) this.callbackRef.get()).onUserInfoChanged(postDeleteIndex, null, userId);
            }
        }
    }

    protected UserInfoChangedReceiver() {
        super(null);
    }
}
