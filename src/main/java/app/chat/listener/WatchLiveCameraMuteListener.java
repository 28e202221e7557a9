/*
 * Updates the watch-live page's bottom mute and camera controls when the signed-in user's own mute
 * or camera state changes. Unlike the up-live version it touches no view model. It finds bottom
 * entry 24 or 23 and returns quietly if the entry or its view is missing. Otherwise it sets the
 * label text and icon from the boolean.
 */
package app.chat.listener;

import android.view.View;
import android.widget.TextView;

import app.api.UserSession;
import app.live.bottom.ConfigEntry;
import chat.vcall.cheezbeam.room.CheezVcallRoomControl;

import com.app.livesdk.R;
import com.app.view.PressAlphaImageView;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

/**
 * Update UI for mute status.
 */
public class WatchLiveCameraMuteListener implements CheezVcallRoomControl.VcallUserStateListener {
    public final ChatFraWatchLive liveFragment;

    public WatchLiveCameraMuteListener(ChatFraWatchLive liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onUserMuteChanged(String pos, boolean mute) {
        // Only changes for the current user pass, matched against the session id ignoring case.
        if(!pos.equalsIgnoreCase(UserSession.instance.getUserId())) {
            return;
        }

        // bottomEntryManager is read through a ChatFraBase cast.
        ConfigEntry muteEntry = ((ChatFraBase) liveFragment).bottomEntryManager.getEntry(24);
        if (muteEntry == null) {
            return;
        }

        View muteView = muteEntry.view;
        if (muteView == null) {
            return;
        }

        PressAlphaImageView muteImg = (PressAlphaImageView) muteView.findViewById(R.id.icon_mute_img);
        TextView muteText = (TextView) muteView.findViewById(R.id.icon_mute_tv);
        // true selects the off text and mute icon, false the on text and unmute icon.
        muteText.setText(mute ? R.string.cheez_voice_off : R.string.cheez_voice_on);
        muteImg.setImageResource(mute ? R.drawable.icon_mute : R.drawable.icon_unmute);
    }

    @Override
    public void onUserCameraChanged(String pos, boolean closed) {
        if(!pos.equalsIgnoreCase(UserSession.instance.getUserId())) {
            return;
        }

        ConfigEntry cameraEntry = ((ChatFraBase) liveFragment).bottomEntryManager.getEntry(23);
        if (cameraEntry == null) {
            return;
        }

        View cameraView = cameraEntry.view;
        if (cameraView == null) {
            return;
        }

        PressAlphaImageView cameraImg = (PressAlphaImageView) cameraView.findViewById(R.id.camera_icon);
        TextView cameraText = (TextView) cameraView.findViewById(R.id.camera_tv);
        // closed selects the camera-off text and close-camera icon; open selects the camera-on
        // text and open-camera icon.
        cameraText.setText(closed ? R.string.cheez_camera_off : R.string.cheez_camera_on);
        cameraImg.setImageResource(closed ? R.drawable.icon_closecamera : R.drawable.icon_opencamera);
    }
}
