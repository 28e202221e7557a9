package com.torrovex.video.chat.activity;

import android.app.Activity;

import app.face.FaceTracker;
import app.gift.model.GiftInfo;

import com.app.show.pages.photo.camera.face.StickerBean;
import com.torrovex.video.chat.vcall.cheezbeam.CheezVcallHostControl;

/**
 * The host's chat fragment; its activity listens for live control events.
 */
public class ChatFraUplive extends ChatFraUpliveBase {

    /** The host's side of a multi-guest call; null while none is set up. */
    public CheezVcallHostControl vcallControl;

    public boolean isVcallReady() {
        return vcallControl != null;
    }

    /** A multi-guest (vtype 8) live. */
    public boolean isSpecialLiveMode() {
        return videoInfo != null && videoInfo.getVideoType() == 8;
    }

    /** The live's game type, -1 without video info. */
    public int getGameType() {
        return videoInfo != null ? videoInfo.getGameType() : -1;
    }

    /**
     * Told of live control events by the host's chat fragment (UpLiveActivity).
     */
    public interface LiveControlListener {
        void onKickedOut(String roomId, String targetUserId, int reason);

        void restorePreview();

        String getSessionId();

        int getFanLevel();

        void addExtraUserCount(int delta);

        int getMemberCount();

        void onSwitchCamera();

        void onCloseClicked();

        void onShowMessage(String message, boolean highlight);

        void setCurrentUserCount(int userCount);

        void setPreviewScale(float scale);

        void setFaceShowListener(FaceTracker.FaceShowListener listener);

        void onLiveError(int code, String message);

        void onGiftReceived(GiftInfo gift);

        void onStickerSelected(StickerBean bean);

        void onBackground(boolean flag);

        Activity getActivity();

        boolean isAudience();
    }

    // The host's room chat has no views or listeners of its own beyond the base fragment's; the
    // host is never a guest, and the PK and multi-guest states are kept by their own controls.

    @Override
    public void initViews() {
    }

    @Override
    public void setupChatListeners() {
    }

    @Override
    public void onErrorOccurred(int status, String msg) {
    }

    @Override
    public boolean isVcallActive() {
        return false;
    }

    @Override
    public boolean isPkMode() {
        return false;
    }

    @Override
    public boolean isGuestMode() {
        return false;
    }

    @Override
    public void onStartChat() {
    }

    @Override
    public void onLeaveChat() {
    }
}
