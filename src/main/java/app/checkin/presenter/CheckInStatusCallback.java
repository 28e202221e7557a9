/*
 * Maps a request result onto two codes for a wrapped callback: code 1 with a CheckInStatusInfo
 * passes through unchanged, and anything else becomes code 2 with null plus a debug log.
 */
package app.checkin.presenter;

import app.checkin.info.CheckInStatusInfo;
import app.net.callback.ResultCallback;

import com.app.user.checkin.presenter.CheckInPresenter;
import com.ralviria.recordlib.service.util.LogHelper;

/**
 * 获取签到数据的回调
 */
public class CheckInStatusCallback implements ResultCallback {
    public final ResultCallback callback;

    public CheckInStatusCallback(CheckInPresenter presenter, ResultCallback callback) {
        // callback is called without a null check in onResult, so it must not be null.
        this.callback = callback;
    }

    @Override
    public void onResult(int i, Object o) {
        if (i == 1
                && (o != null && o instanceof CheckInStatusInfo)) {
            callback.onResult(1, o);
        } else {
            callback.onResult(2, null);
            LogHelper.d("CheckInPresenter", "getCheckInStatus2 result = " + i + ", objParam = " + o);
        }
    }

}//end of CheckInStatusCallback
