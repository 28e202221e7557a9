/*
 * Answers the host's live-screen bottom entry bar. isAllowed and isVisibleFor decide whether an
 * entry ID may appear, and onShown opens or toggles the matching feature on the ChatFraUplive.
 * onClick closes what onShown opened, for the IDs that have a closing action. onSelected reacts
 * only to ID 1, by refreshing the bar and relabelling the camera and voice entries. All state
 * lives on the held ChatFraUplive, which the other methods dereference without a null check.
 */
package app.chat.listener;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.alertdialog.ManagedDialog;
import chat.vcall.cheezbeam.room.CheezVcallRoomControl;
import app.config.AlgDataReporter;
import app.config.LiveStreamFactoryHolder;
import app.live.bottom.BottomEntryPopup;
import app.live.bottom.ConfigEntry;
import app.live.bottom.EntryContainer;
import app.live.bottom.EntryTag;
import app.live.bottom.EntryViewManager;
import app.live.room.RoomIconLoader;
import app.recharge2.ParamEncoder;

import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.view.PressAlphaImageView;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.torrovex.video.chat.activity.ChatFraUplive;
import com.torrovex.video.chat.activity.ChatFraUpliveBase;
import com.torrovex.video.chat.gift.HostBonusDialog;
import com.torrovex.video.chat.livedetails.NewUpLiveDetailsDialog;

/**
 * Maps bottom-entry IDs to actions on the host ChatFraUplive. Unknown IDs are allowed by isAllowed
 * and ignored by onShown and onClick (called for the entries left when another is selected).
 */
public class UpLiveMenuHandler implements EntryContainer.EntryListener {

    public final ChatFraUplive uplive;

    public UpLiveMenuHandler(ChatFraUplive uplive) {
        this.uplive = uplive;
    }

    @Override
    public boolean isAllowed(int id) {
        // IDs with no case here, such as 5, 9, 18, 22, 23 and 24, fall to default and are allowed.
        // IDs 4, 8 and 12 are always allowed, and 11 never is.
        boolean ret = false;
        switch (id) {
            case 1: {
                // the "more" entry is not allowed while any of its popup entries is allowed
                BottomEntryPopup bottomEntryPopup = (BottomEntryPopup) this.uplive.bottomEntryController;
                // bottomEntryController must be a BottomEntryPopup and its callback an
                // EntryViewManager, or these casts throw.
                EntryContainer container = bottomEntryPopup.callback;
                if (container != null) {
                    EntryViewManager manager = (EntryViewManager) container;
                    if (manager.getVisibilityListener() != null) {
                        for (int i = 0; i < bottomEntryPopup.popupEntries.size(); i++) {
                            ConfigEntry configEntry = bottomEntryPopup.popupEntries.get(i);
                            if (configEntry != null && manager.getVisibilityListener().isAllowed(configEntry.id)) {
                                // ret is still false inside the loop, so the first popup entry the
                                // visibility listener allows makes this case return true.
                                return !ret;
                            }
                        }
                    }
                }
                // Reached with no container, no visibility listener or no allowed popup entry, so
                // the case returns false.
                ret = true;
                return !ret;
            }
            case 4:
                return true;
            case 6:
                return ChatFraUplive.canUseMirror(this.uplive, true);
            case 7: {
                ChatFraUplive uplive = this.uplive;
                // Switching camera needs vcallMode 0 and a ready stream factory for the host
                // activity.
                return uplive.vcallMode == 0 && LiveStreamFactoryHolder.isReady(uplive.activity);
            }
            case 8:
                return true;
            case 10:
                return this.uplive.allowed;
            case 11:
                return false;
            case 12:
                return true;
            case 13:
                // Allowed only while the live is not restricted.
                return !this.uplive.isLiveRestricted();
            case 14:
                // Flash needs ready set, a record client, no audio mode and the screen not off; a
                // null listener counts as not audio. Any failing check leaves ret false.
                if (this.uplive.ready.get()) {
                    ChatFraUpliveBase base = this.uplive;
                    if (base.recordClient != null) {
                        ChatFraUplive.LiveControlListener uplistener = base.uplistener;
                        if ((uplistener == null || !uplistener.isAudioMode()) && !this.uplive.isScreenOff()) {
                            ret = true;
                        }
                    }
                }
                return ret;
            case 16: {
                // Landscape is ruled out before the record client is checked; with a client, the
                // answer is canOpenGiftPanel(false).
                if (this.uplive.isLandscape()) {
                    return false;
                }
                ChatFraUplive uplive = this.uplive;
                if (uplive.recordClient != null) {
                    return uplive.canOpenGiftPanel(false);
                }
                return false;
            }
            case 19:
                // Stickers need the gift panel shown, no audio mode and portrait orientation.
                if (!this.uplive.isGiftPanelHidden()) {
                    ChatFraUplive.LiveControlListener uplistener = this.uplive.uplistener;
                    if ((uplistener == null || !uplistener.isAudioMode()) && !this.uplive.isLandscape()) {
                        ret = true;
                    }
                }
                return ret;
            case 20:
                // Front light needs, in this order: gift panel shown, no animation, vcallMode 0,
                // chat panel hidden, a recording client, and an UpLiveActivity using the front
                // camera. For example, the same state with the back camera returns false.
                if (!this.uplive.isGiftPanelHidden() && !this.uplive.isAnimating()) {
                    ChatFraUplive uplive = this.uplive;
                    if (uplive.vcallMode == 0) {
                        if (uplive.isChatPanelShown()) {
                            return false;
                        }
                        KsyRecordClient recordClient = this.uplive.recordClient;
                        if (recordClient != null && recordClient.isRecording()) {
                            Activity activity = this.uplive.activity;
                            if (activity != null && activity instanceof UpLiveActivity && ((UpLiveActivity) activity).isFrontCamera()) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            case 21: {
                ChatFraUplive base = this.uplive;
                // The video call entry needs vcallEnabled, isVcallReady and portrait orientation.
                return base.vcallEnabled && base.isVcallReady() && !this.uplive.isLandscape();
            }
            default:
                return true;
        }
    }

    @Override
    public boolean isVisibleFor(int id) {
        // Without an icon loader every ID is visible; otherwise the loader decides per ID.
        RoomIconLoader loader = this.uplive.iconLoader;
        if (loader == null) {
            return true;
        }
        return loader.isEnabled(id);
    }

    @Override
    public void onShown(int id) {
        // IDs with no case, such as 11 and 13, do nothing. Where a code is posted, AlgDataReporter
        // gets it before the action for 7, 8 and 14, and after it for the others.
        switch (id) {
            case 1: {
                // The popup is toggled against the fragment's root view; onClick for ID 1
                // dismisses it.
                ChatFraUplive uplive = this.uplive;
                EntryTag controller = uplive.bottomEntryController;
                View rootView = uplive.getView();
                ((BottomEntryPopup) controller).toggleEntryPopup(rootView);
                AlgDataReporter.postLmFunction(1610);
                break;
            }
            case 4: {
                ChatFraUplive uplive = this.uplive;
                // The scale is reset to 1.0 first, so setPreviewScale always receives 1.0. The
                // camera stat is reported even without a listener.
                uplive.scaleFactor = 1.0f;
                ChatFraUplive.LiveControlListener uplistener = uplive.uplistener;
                if (uplistener != null) {
                    uplistener.restorePreview();
                    uplive.uplistener.setPreviewScale(uplive.scaleFactor);
                }
                this.uplive.reportStat("camera", "1");
                AlgDataReporter.postLmFunction(161004);
                break;
            }
            case 5:
                this.uplive.setupChatListeners();
                AlgDataReporter.postLmFunction(161005);
                break;
            case 6:
                ChatFraUplive.toggleMirror(this.uplive);
                AlgDataReporter.postLmFunction(161002);
                break;
            case 7:
                AlgDataReporter.postLmFunction(1614);
                ChatFraUplive.switchCamera(this.uplive);
                break;
            case 8:
                AlgDataReporter.postLmFunction(1632);
                this.uplive.showBeautyPanel();
                break;
            case 9:
                ChatFraUplive.showHostBonus(this.uplive);
                AlgDataReporter.postLmFunction(1613);
                break;
            case 10: {
                ChatFraUplive uplive = this.uplive;
                // onShown calls onSeatsReady only when fullscreenOpen is false, and onClick
                // only when it is true.
                if (!uplive.fullscreenOpen) {
                    uplive.onSeatsReady();
                    AlgDataReporter.postLmFunction(1615);
                }
                break;
            }
            case 12:
                // The chat panel opened here is hidden by onClick for 12, and the input shown for
                // 18 is hidden the same way.
                this.uplive.setChatPanelVisible(true);
                AlgDataReporter.postLmFunction(1629);
                break;
            case 14:
                AlgDataReporter.postLmFunction(1616);
                ChatFraUplive.toggleFlash(this.uplive);
                break;
            case 16:
                ChatFraUplive.toggleGiftPanel(this.uplive);
                break;
            case 18:
                ParamEncoder.report("", 8, 2, "");
                this.uplive.setInputVisible(true);
                break;
            case 19:
                ChatFraUplive.openSticker(this.uplive);
                break;
            case 20:
                ChatFraUplive.toggleFrontLight(this.uplive);
                break;
            case 21: {
                ChatFraUplive uplive = this.uplive;
                // Shown only with a control object, the host role, and video call enabled, the
                // same conditions isAllowed checks apart from orientation. The host's call panel is
                // the Room info: its Requests, the call's guests and the Calls switch.
                if (uplive.vcallControl != null && uplive.isVcallReady() && uplive.vcallEnabled) {
                    uplive.vcallControl.onApplyClicked();
                    uplive.audienceListController.showAudienceDrawer(true);
                }
                break;
            }
            case 22: {
                ChatFraUplive uplive = this.uplive;
                // Only one details dialog is built. With no videoInfo none is shown, but the red
                // point below is still updated. The dismiss, cancel and title listeners are
                // attached before show.
                if (uplive.detailsDialog == null) {
                    VideoDataInfo info = uplive.videoInfo;
                    if (info != null) {
                        uplive.detailsDialog = new NewUpLiveDetailsDialog(uplive.activity, info, uplive.anchorUid);
                        uplive.detailsDialog.setOnDismissListener(new UpliveDismissListener2(uplive));
                        uplive.detailsDialog.setOnCancelListener(new UpliveCancelListener(uplive));
                        uplive.detailsDialog.setCallback(new UpliveTitleListener(uplive));
                        uplive.detailsDialog.show();
                        uplive.reportStat("liverboard", "1");
                    }
                }
                // Setting this first makes showRedPoint always false, so the red point is set
                // INVISIBLE.
                uplive.liveDetailsShown = true;
                // The red point is touched only when the manager, entry 22 and its view all exist.
                EntryViewManager manager = uplive.bottomEntryManager;
                if (manager != null) {
                    ConfigEntry configEntry = manager.getEntry(22);
                    if (configEntry != null) {
                        View view = configEntry.view;
                        if (view != null) {
                            boolean showRedPoint = !uplive.liveDetailsShown && uplive.hasDetailsUpdate;
                            view.findViewById(R.id.live_detail_red_point).setVisibility(showRedPoint ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
                AlgDataReporter.postLmFunction(5011);
                break;
            }
            case 23: {
                // With a null vcallControl, IDs 23 and 24 do nothing.
                CheezVcallRoomControl vcallControl = this.uplive.vcallControl;
                if (vcallControl != null) {
                    vcallControl.toggleHostCamera();
                }
                break;
            }
            case 24: {
                CheezVcallRoomControl vcallControl = this.uplive.vcallControl;
                if (vcallControl != null) {
                    vcallControl.requestHostInvite();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(int id) {
        // Only IDs with a closing action are handled; any other ID does nothing.
        switch (id) {
            case 1: {
                BottomEntryPopup bottomEntryPopup = (BottomEntryPopup) this.uplive.bottomEntryController;
                // The reference is cleared after dismiss, so a repeated onClick for ID 1 skips the
                // dismiss.
                PopupWindow popupWindow = bottomEntryPopup.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    bottomEntryPopup.popupWindow = null;
                }
                break;
            }
            case 5:
                // The share panel is checked first, and the chat list is closed only when the
                // share panel is not shown, so one click closes at most one of them.
                if (this.uplive.isSharePanelShown()) {
                    this.uplive.hideSharePanel();
                } else if (this.uplive.isChatListShown()) {
                    this.uplive.hideChatList();
                }
                break;
            case 7:
                this.uplive.hideSwitchCameraTip();
                break;
            case 8:
                this.uplive.hideBeautyPanel();
                break;
            case 9: {
                ChatFraUplive uplive = this.uplive;
                HostBonusDialog hostBonusDialog = uplive.hostBonusDialog;
                // The dialog is dismissed only when it exists and is showing.
                if (hostBonusDialog != null) {
                    Dialog dialog = hostBonusDialog.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        ManagedDialog managedDialog = uplive.hostBonusDialog.dialog;
                        if (managedDialog != null) {
                            managedDialog.dismiss();
                        }
                    }
                }
                break;
            }
            case 10: {
                ChatFraUplive uplive = this.uplive;
                if (uplive.fullscreenOpen) {
                    uplive.onSeatsReady();
                }
                break;
            }
            case 11:
                // isAllowed never allows ID 11, but a click still refreshes the bar;
                // bottomEntryManager must be non-null here.
                this.uplive.bottomEntryManager.refresh();
                break;
            case 12:
                this.uplive.setChatPanelVisible(false);
                break;
            case 18:
                this.uplive.setInputVisible(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSelected(int id) {
        // The bar is refreshed first; then entries 23 and 24, when present with a view, are
        // relabelled so their icons and texts match the current camera and master state.
        if (id == 1) {
            this.uplive.bottomEntryManager.refresh();
            ChatFraUplive uplive = this.uplive;
            ConfigEntry configEntry = uplive.bottomEntryManager.getEntry(23);
            if (configEntry != null) {
                View view = configEntry.view;
                // With the camera off, the closed-camera icon and camera-off text are shown;
                // otherwise the open ones.
                if (view != null) {
                    ((PressAlphaImageView) view.findViewById(R.id.camera_icon))
                            .setImageResource(uplive.isCameraOff() ? R.drawable.icon_closecamera : R.drawable.icon_opencamera);
                    ((TextView) view.findViewById(R.id.camera_tv))
                            .setText(uplive.isCameraOff() ? R.string.cheez_camera_off : R.string.cheez_camera_on);
                }
            }

            configEntry = uplive.bottomEntryManager.getEntry(24);
            if (configEntry != null) {
                View view = configEntry.view;
                if (view != null) {
                    ImageView iv = (PressAlphaImageView) view.findViewById(R.id.icon_mute_img);
                    TextView tv = (TextView) view.findViewById(R.id.icon_mute_tv);
                    // isMaster true shows the voice-off text with the mute icon; false shows
                    // voice-on with the unmute icon. Both views must exist, since findViewById
                    // results are not checked.
                    tv.setText(uplive.isMaster() ? R.string.cheez_voice_off : R.string.cheez_voice_on);
                    iv.setImageResource(uplive.isMaster() ? R.drawable.icon_mute : R.drawable.icon_unmute);
                }
            }
        }
    }

    @Override
    public void onHidden() {
    }
}
