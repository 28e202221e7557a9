/*
 * Shows mute and camera changes of the signed-in user on the up-live page. Each handler ignores
 * changes for other positions. It then updates the room view model's paused or closed flag when a
 * view model exists. Last, it restyles the icon and label of the matching bottom entry.
 */
package app.chat.listener;

import android.view.View;
import android.widget.TextView;

import app.api.UserSession;
import app.live.bottom.ConfigEntry;
import chat.vcall.cheezbeam.room.CheezVcallRoomControl;

import com.app.livesdk.R;
import com.app.view.PressAlphaImageView;
import com.torrovex.video.chat.activity.ChatFraUplive;

/**
 * Updates the camera UI for mute status.
 */
public class UpliveCameraMuteListener implements CheezVcallRoomControl.VcallUserStateListener {
    public final ChatFraUplive upliveFragment;

    public UpliveCameraMuteListener(ChatFraUplive upliveFragment) {
        this.upliveFragment = upliveFragment;
    }

    @Override
    public void onUserMuteChanged(String pos, boolean mute) {
        // The position is compared with the current user id ignoring case, so "ABC" and "abc"
        // match.
        if(!pos.equalsIgnoreCase(UserSession.instance.getUserId())) {
            return;
        }
        // The view model is optional, and its state is updated even when no bottom entry exists
        // below.
        if (upliveFragment.roomDataViewModel != null) {
            upliveFragment.roomDataViewModel.setPaused(mute);
        }

        // Entry 24 holds the mute control; a missing entry or entry view ends the update without
        // error.
        ConfigEntry muteEntry = upliveFragment.bottomEntryManager.getEntry(24);
        if (muteEntry == null) {
            return;
        }

        View muteView = muteEntry.view;
        if (muteView == null) {
            return;
        }

        // The entry view must contain both ids, since the results are used without a null check.
        PressAlphaImageView muteImg = muteView.findViewById(R.id.icon_mute_img);
        TextView muteText = muteView.findViewById(R.id.icon_mute_tv);
        muteText.setText(mute ? R.string.cheez_voice_off : R.string.cheez_voice_on);
        muteImg.setImageResource(mute ? R.drawable.icon_mute : R.drawable.icon_unmute);
    }

    @Override
    public void onUserCameraChanged(String pos, boolean closed) {
        if(!pos.equalsIgnoreCase(UserSession.instance.getUserId())) {
            return;
        }
        if (upliveFragment.roomDataViewModel != null) {
            upliveFragment.roomDataViewModel.setClosed(closed);
        }

        // Entry 23 holds the camera control, with the same early returns as for mute.
        ConfigEntry cameraEntry = upliveFragment.bottomEntryManager.getEntry(23);
        if (cameraEntry == null) {
            return;
        }
        View cameraView = cameraEntry.view;
        if (cameraView == null) {
            return;
        }
        PressAlphaImageView cameraImg = cameraView.findViewById(R.id.camera_icon);
        TextView cameraText = cameraView.findViewById(R.id.camera_tv);
        cameraText.setText(closed ? R.string.cheez_camera_off : R.string.cheez_camera_on);
        cameraImg.setImageResource(closed ? R.drawable.icon_closecamera : R.drawable.icon_opencamera);
    }
}
