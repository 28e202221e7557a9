package app.chat.listener;

import app.api.UserSession;
import app.chat.room.DialogStatsReporter;
import app.chat.room.ScreenRecorder;
import app.config.AlgDataReporter;
import app.config.LiveStreamFactoryHolder;
import app.live.bottom.BottomEntryPopup;
import app.live.bottom.EntryContainer;

import chat.vcall.cheezbeam.room.CheezVcallRoomControl;

import com.app.live.activity.VideoDataInfo;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.ChatFraSdk;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.ralviria.recordlib.service.core.BeamClient;
import com.torrovex.video.chat.activity.ChatFraWatchLive;

/**
 * Routes bottom-entry events for the watch-live screen by numeric entry id. Every decision reads
 * state from the shared chatFra; this class keeps no state of its own.
 */
public class WatchLiveActionHandler implements EntryContainer.EntryListener {

    public final ChatFraWatchLive chatFra;

    public WatchLiveActionHandler(ChatFraWatchLive chatFra) {
        this.chatFra = chatFra;
    }

    @Override
    public boolean isAllowed(int id) {
        switch (id) {
            case 4:
                return true;

            case 115: {
                // Id 115 needs video info, HD support, no vcall in any state, a non-private stream
                // (getIsPvt() == 0) and no direct-link lock. The null check must stay first
                // because later terms read videoInfo again.
                VideoDataInfo info = chatFra.videoInfo;
                return info != null
                        && info.hasSmallSource()
                        && !ChatFraWatchLive.isInVcall(chatFra)
                        && chatFra.videoInfo.getIsPvt() == 0
                        && !chatFra.isDirectLinkLocked();
            }

            case 117:
                // The admin entry: both flags are always evaluated with the non-short-circuit OR,
                // and either admin role allows the entry.
                return chatFra.isAdmin | chatFra.isSuperAdmin;

            case 7:
                return ChatFraWatchLive.isInVcall(chatFra);

            case 8:
                // The game entry is the host's; it is refreshed when the room's host changes.
                return chatFra.isHost();

            case 23:
            case 24:
                return true;

            case 110:
                return false;

            case 111:
                return true;

            case 119:
                return !ChatFraWatchLive.isInVcall(chatFra);

            case 120:
                return ChatFraWatchLive.isInVcall(chatFra);

            case 102:
                return chatFra.isFeatureEnabled() && chatFra.featureButtonShown;

            case 103:
                // The gift entry shows once the room has its gift panel.
                return chatFra.giftFragment != null;

            case 104:
                return chatFra.shareEnabled;

            case 106:
                // Deleting the files left by earlier recordings is a side effect of this query
                // and runs only when a recorder exists, before the permission is decided.
                if (chatFra.recordController != null) {
                    ScreenRecorder.deletePendingFiles();
                }
                return !chatFra.isRecordDisabled() && !CommonsSDK.isMatchProduct();

            case 107:
                return !chatFra.isSelfCallDisabled();

            case 108:
                return false;

            default:
                return true;
        }
    }

    @Override
    public boolean isVisibleFor(int id) {
        // Id 107 is always hidden for the match product. Otherwise a missing iconLoader shows
        // every entry.
        if (CommonsSDK.isMatchProduct() && id == 107) {
            return false;
        }

        if (chatFra.iconLoader == null) {
            return true;
        }

        return chatFra.iconLoader.isEnabled(id);
    }

    @Override
    public void onShown(int id) {
        // Guests get the login guide for every id except 103, 104 and 113, and nothing else runs
        // for them.
        if (id != 103 && id != 104 && id != 113 && UserSession.AccountManagerHolder.isVisitor()) {
            LoginGuideDialog.showGuide(ChatFraWatchLive.getHostActivity(chatFra), chatFra.getLoginSource(id));
            return;
        }

        switch (id) {
            case 4:
                // The camera switch needs an active vcall, a player and a beam client; if any of
                // them is missing, nothing happens.
                if (ChatFraWatchLive.isInVcall(chatFra) && chatFra.getVcallPlayer() != null) {
                    BeamClient client = chatFra.getVcallPlayer().beamClient;
                    if (client != null) {
                        client.switchCamera();
                    }
                }
                break;

            case 7:
                AlgDataReporter.postLmFunction(1614);

                // The sticker panel goes through the fragment manager, so it is shown only
                // before state is saved and once the stream factory is ready.
                if (!chatFra.stateSaved && LiveStreamFactoryHolder.isReady(chatFra.activity)) {
                    if (chatFra.stickerPanel != null) {
                        chatFra.stickerPanel.show(2, chatFra.getChildFragmentManager(), new WatchLiveStickerListener(chatFra));
                    }
                }
                break;

            case 8:
                AlgDataReporter.postLmFunction(1632);

                chatFra.showGameSelectDialog();
                break;

            case 103:
                // The vcall panel is closed first, and only while a vcall is active. Chat starts
                // either way.
                if (chatFra.isVcallActive()) {
                    CheezVcallRoomControl control = chatFra.vcallRoomControl;
                    if (control != null) {
                        control.closePanel();
                    }
                }

                chatFra.onStartChat();
                break;

            case 104:
                // Pairs with onClick: here share is clicked only outside fullscreen, there only in
                // fullscreen.
                if (chatFra.shareButton != null && !chatFra.fullScreenMode) {
                    chatFra.shareButton.performClick();
                }
                break;

            case 102:
                if (chatFra.featureButton != null) {
                    chatFra.featureButton.performClick();
                }
                break;

            case 106:
                ChatFraWatchLive.startRecord(chatFra);
                break;

            case 107:
                if (chatFra.whisperButton != null) {
                    chatFra.whisperButton.performClick();
                }
                break;

            case 110:
            case 111:
                // Pairs with onClick for 110 and 111: here only outside the cleared (full-screen)
                // view, there only in it.
                if (!chatFra.isFullScreenMode() && chatFra.chatEntry != null) {
                    chatFra.chatEntry.performClick();
                }
                break;

            case 20:
                ChatFraWatchLive.toggleMirror(chatFra);
                break;

            case 23:
                if (chatFra.vcallRoomControl != null) {
                    chatFra.vcallRoomControl.toggleHostCamera();
                }
                break;

            case 24:
                if (chatFra.vcallRoomControl != null) {
                    chatFra.vcallRoomControl.requestHostInvite();
                }
                break;

            case 115:
                // Stats are reported before the toggle. HD status is refreshed only when the
                // presenter callback reports the toggle as handled.
                DialogStatsReporter.reportPageAction(35, 1, chatFra.videoId, 0);

                ChatFraSdk.ChatPresenterCallback listener = chatFra.presenterCallback;
                if (listener != null) {
                    if (listener.onToggle(false)) {
                        ChatFraWatchLive.updateHdStatusOf(chatFra, true);
                    }
                }
                break;

            case 117:
                chatFra.showBlockListDialog(true, false);
                break;

            case 119:
                chatFra.resetVcallView();
                break;

            case 120:
                // Assumes bottomEntryManager is a BottomEntryPopup.
                if (chatFra.bottomEntryManager != null) {
                    AlgDataReporter.postLmFunction(1700);
                    ((BottomEntryPopup)chatFra.bottomEntryManager).toggleEntryPopup(chatFra.rootView);
                }
                break;
        }
    }

    @Override
    public void onHidden() {

    }

    @Override
    public void onSelected(int id) {

    }

    @Override
    public void onClick(int id) {
        switch (id) {
            case 7:
                if (chatFra.stickerPanel != null) {
                    chatFra.stickerPanel.dismissPanel();
                }
                break;
            case 8:
                chatFra.dismissGameSelectDialog();
                break;
            case 103:
                chatFra.closeGiftPanel();
                break;

            case 104:
                if (chatFra.shareButton != null && chatFra.fullScreenMode) {
                    chatFra.shareButton.performClick();
                }
                break;

            case 110:
            case 111:
                if (chatFra.isFullScreenMode() && chatFra.chatEntry != null) {
                    chatFra.chatEntry.performClick();
                }
                break;

            case 117:
                chatFra.dismissAllDialogs();
                break;

            case 120:
                BottomEntryPopup entryPopup = (BottomEntryPopup)chatFra.bottomEntryManager;
                // The popup is nulled after dismiss, so a repeated click for 120 does nothing.
                if (entryPopup.popupWindow != null) {
                    entryPopup.popupWindow.dismiss();
                    entryPopup.popupWindow = null;
                }
                break;
        }
    }
}
