/*
 * Wraps a caller's callback for the daily sign request. It passes on 1 only when the payload is a
 * CheckInResult, and then records today's check-in date; any other outcome goes out as 2.
 */
package com.app.user.checkin.presenter;

import app.net.callback.ResultCallback;

import com.app.user.checkin.presenter.info.CheckInResult;
import com.ralviria.recordlib.service.util.LogHelper;

public class CheckInDailyCallback implements ResultCallback {
    public final ResultCallback callback;

    public CheckInDailyCallback(CheckInPresenter presenter, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(int result, Object objParam) {
        if (result == 1 && objParam instanceof CheckInResult) {
            callback.onResult(1, objParam);
            // Saved through the singleton after the caller is notified, so isCheckedInToday
            // returns true for the rest of that day.
            CheckInPresenter.InstanceHolder.INSTANCE.saveCheckInDate();
        } else {
            callback.onResult(2, objParam);
            LogHelper.d("CheckInPresenter", "checkInDaily2 result = " + result + ", objParam = " + objParam);
        }
    }
}
