/*
 * Applies the outcome of a toggleHostCamera request on the main handler. It clears the in-flight
 * flag first so the next toggle can go out, and any result code but 1 only shows a failure toast.
 * On success the seat, its view, the listeners and the layout take the flipped state, and one
 * event is logged.
 */
package app.live.vcall.audience;

import app.api.UserSession;
import app.context.AppState;
import app.util.ToastUtils;

import com.app.livesdk.R;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;

public class CameraRequestRunnable implements Runnable {
    public final CameraRequestCallback callback;
    public final int resultCode;

    public CameraRequestRunnable(CameraRequestCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        SevenVcallAudienceControl.setCameraRequesting(callback.control, false);
        if (resultCode != 1) {
            ToastUtils.showToast(AppState.application, AppState.application.getString(R.string.switch_camera_failed), 0);
            return;
        }
        if (callback.seat.informationGroupView != null) {
            // closed is the state before the toggle, so the seat stores its opposite, and true now
            // means the camera is open.
            callback.seat.cameraClosed = !callback.closed;
            callback.seat.informationGroupView.setAudioShow(callback.closed);
            callback.seat.informationGroupView.setHighlight(callback.closed);
            callback.seat.informationGroupView.setClipBounds(callback.seat.rect, callback.closed);
        }
        if (callback.control.userListener != null) {
            callback.control.userListener.onVoiceChanged(!callback.closed);
        }
        for (int i = 0; i < callback.control.stateListeners.size(); i++) {
            callback.control.stateListeners.get(i).onUserCameraChanged(UserSession.instance.getUid(), !callback.closed);
        }
        callback.control.refreshSeatViews();
        // Event 17 if the camera was closed before, else 16; mode 4 for VOICE calls, else 3.
        int reportId = callback.closed ? 17 : 16;
        int reportMode = callback.control.vcallType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 4 : 3;
        SevenVcallAudienceControl.logVcallEvent(callback.control.uid, false, reportId, reportMode, callback.control.isSingleMode());
    }

}
