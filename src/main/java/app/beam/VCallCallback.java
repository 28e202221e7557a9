/*
 * Declares the callbacks through which call events are reported: camera and mute changes per user,
 * seat position updates, user selection and removal, errors, invite results and several on/off
 * state changes, with isLocalVisible and onTouch3 returning values to the caller.
 */
package app.beam;

import android.view.MotionEvent;
import android.view.View;

import chat.vcall.cheezbeam.room.SevenVcallData;

import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.host.VCallUser;

public interface VCallCallback {
    void onCameraChanged(String uid, boolean enabled);

    boolean onTouch3(View view, MotionEvent motionEvent);

    void onError(int code, String message);

    void onHeadIconClick(HeadIcon headIcon);

    void onInviteResult(String first, String second, String third);

    boolean isLocalVisible();

    void onLayoutChanged(int layout);

    void onMuteChanged(String uid, boolean first, boolean second);

    void onOwnerChanged(boolean enabled);

    /**
     * Receives one seat's SevenVcallData, the same per-seat type that parseBeamInfo builds for
     * room types 8 and 9.
     */
    void onPositionUpdate(SevenVcallData sevenVcallData);

    void onRecordingChanged(boolean enabled);

    void onSpeakingChanged(boolean enabled);

    void onStart5();

    /** A seat was tapped; uid names the user on it. */
    void onSeatUserSelected(String uid);

    void onUserRemoved(VCallUser vCallUser);

    void onUserSelected(VCallUser vCallUser);

    void onVoiceChanged(boolean enabled);
}
