/*
 * Receives video call events for a viewer on the watch-live page and applies them to the fragment.
 * A host join records the start time, sends the interact message, marks the call started on the
 * main handler, moves the room control index, shows the call container and reports stats. A room
 * disconnect falls back to the ijk player, sends the leave message and sets the state to IDLE.
 * Errors and stops go to the fragment, and several events do nothing.
 */
package app.chat.listener;

import de.greenrobot.event.EventBus;
import android.os.SystemClock;
import android.view.View;

import app.api.UserSession;
import b.a.a.config.ConfigManager;
import vcall.report.VcallReporter;
import app.chat.room.DialogStatsReporter;
import com.app.dialog.ContentGuideDialog;
import com.app.vcall.VCall;
import com.torrovex.video.chat.activity.ChatFraBase;
import com.torrovex.video.chat.activity.ChatFraWatchLive;
import com.torrovex.video.chat.vcall.PowerInfoMessage;
import com.live.immsgmodel.BaseContent;

/**
 * Observer for video calls.
 */
public class WatchLiveVCallCallback implements VCall.IVCallCallback {
    public final ChatFraWatchLive liveFragment;
    /**
     * The user, anchor, live and room ids are fixed at construction and passed unchanged to
     * sendInteractMsg on both join and disconnect.
     */
    public final String userId;
    public final String anchorId;
    public final String liveId;
    public final String roomId;
    /**
     * Index handed to vcallRoomControl.onIndexChanged on host join.
     */
    public final int position;

    public WatchLiveVCallCallback(ChatFraWatchLive liveFragment, String userId, String anchorId, String liveId, String roomId, int position) {
        this.liveFragment = liveFragment;
        this.userId = userId;
        this.anchorId = anchorId;
        this.liveId = liveId;
        this.roomId = roomId;
        this.position = position;
    }

    @Override
    public void onJoined(String uid) {
    }

    @Override
    public void onLeft(String uid) {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onError(int error, Exception e) {
        // The fragment's own callback is told first. The quit report is sent only when video info
        // exists, with code 1005 once a host join has set vcallStarted and 1006 otherwise.
        liveFragment.vcallCallback.onVCallError(error, e);
        if (liveFragment.videoInfo != null) {
            // This local user id comes from the session and shadows the userId field.
            String userId = UserSession.instance.getUserId();
            VcallReporter.reportRoomQuit(userId, liveFragment.videoId, liveFragment.videoInfo.getVideoType(), liveFragment.videoInfo.getIsTcLine(),
                    liveFragment.vcallStarted ? 1005 : 1006, error);
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onHostJoined() {
        // elapsedRealtime is monotonic and unaffected by wall-clock changes.
        liveFragment.vcallStartTime = SystemClock.elapsedRealtime();
        liveFragment.sendInteractMsg(true, userId, anchorId, liveId, roomId);
        // vcallStarted becomes true only when this runnable runs, so an error reported before then
        // is sent with 1006.
        liveFragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                liveFragment.vcallStarted = true;
                liveFragment.vcallCallback.onHostJoined();
                // The guide dialog shows while the stored count is 0, 1 or 2. A count of 1 sets
                // sceneIndex to 2, stores 2 and shows the dialog; a count of 3 or more only copies
                // it into sceneIndex. Once sceneIndex reaches 3 this check is skipped.
                if (liveFragment.sceneIndex < 3) {
                    final int sceneCount = ConfigManager.getInstance().getInt("config_beam_rule_count", 0);
                    if (sceneCount >= 3) {
                        liveFragment.sceneIndex = sceneCount;
                    } else {
                        liveFragment.sceneIndex = sceneCount + 1;
                        ConfigManager.getInstance().setBeamRuleCount(liveFragment.sceneIndex);
                        ContentGuideDialog contentGuideDialog = new ContentGuideDialog(liveFragment.activity);
                        contentGuideDialog.show();
                    }
                }
            }
        });
        if (liveFragment.vcallRoomControl != null) {
            liveFragment.vcallRoomControl.onIndexChanged(position);
        }
        if (liveFragment.vcallCallback != null) {
            liveFragment.vcallCallback.getContainerView().setVisibility(View.VISIBLE);
        }
        if (liveFragment.videoInfo != null) {
            // The first flag is the inverse of vcallAccepted.
            VcallReporter.reportViewerStats(!liveFragment.vcallAccepted, liveFragment.videoInfo.getVid(),
                    3, liveFragment.videoInfo.getIsTcLine(), false);
        }
        ((ChatFraBase) liveFragment).bottomEntryManager.refresh();
    }

    @Override
    public void onRoomDisconnect(int code, String reason) {
        // The fallback runs only while the activity exists, is not destroyed and the fragment is
        // added. The leave message and IDLE state follow in every case.
        if (liveFragment.liveActivity != null && !liveFragment.liveActivity.isDestroyed() &&
                liveFragment.isAdded()) {
            liveFragment.liveActivity.getCurrentFragment().fallbackToIjkPlayer(true, -10021);
        }
        liveFragment.sendInteractMsg(false, userId, anchorId, liveId, roomId);
        liveFragment.setVcallState(ChatFraWatchLive.VCallState.IDLE);
    }

    @Override
    public void onStopped(VCall.StopReason reason) {
        liveFragment.onVcallStop2(reason);
    }

    @Override
    public void onSendPowerinfoMessage(String message) {
        // The message is wrapped as the user's own PowerInfoMessage and posted on the default
        // EventBus for its subscribers.
        BaseContent m = new PowerInfoMessage(message, true);
        m.setIsMine(true);
        EventBus.getDefault().post(m);
    }

    @Override
    public void onLefAllRoom() {
    }

    @Override
    public void onStats(int position, String mid, String accountName, long localAudioBitRate, long videoSpeed, long audioSpeed) {
        // The position parameter shadows the field, so the reported position is the one given with
        // these stats; the long rates are narrowed to int.
        if (liveFragment.videoInfo != null) {
            DialogStatsReporter.reportQuality((int) localAudioBitRate, (int) videoSpeed, (int) audioSpeed,
                    mid, accountName,
                    liveFragment.videoInfo.getVideoType(), position);
        }
    }

    @Override
    public void onRemoteAudioVolume(String uid, int totalVolume, int vcalType) {
        ChatFraWatchLive.setVcallVideoSize(liveFragment, uid, totalVolume, vcalType);
    }

    @Override
    public void onAudioVolume(int totalVolume) {

    }

    @Override
    public void onPlayerPlayingTick(String uid, String type, Double time) {
    }
}
