package com.torrovex.video.chat.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.analytics.KewlReport;
import app.analytics.ReportEvent;
import app.api.UserSession;
import app.chat.listener.CountdownAnimatorListener;
import app.chat.listener.ScaleAnimatorUpdateListener;
import app.chat.listener.UpLiveMenuHandler;
import app.chat.listener.UpliveCameraMuteListener;
import app.chat.listener.WordCheckTask;
import app.config.AppNavigator;
import app.face.FaceTracker;
import app.gift.model.GiftInfo;
import app.im.request.ConversePushRequest;
import app.live.audiencelist.callback.InviteFraListener;
import app.live.bottom.BottomEntryPopup;
import app.live.bottom.EntryTag;
import app.live.room.RoomIconLoader;
import app.navigation.ServiceLocator;
import app.sticker.panel.StickerPanel;
import app.task.BackgroundExecutor;
import app.vcall.tqav.SwitchJoinTypeRequest;

import chat.vcall.cheezbeam.room.CheezVcallRoomControl;
import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.common.http.HttpManager;
import com.app.game.pkgame.PKHostControl;
import com.app.game.pkgame.message.PKGameEndMsgContent;
import com.app.game.pkgame.message.PKGameInviteContent;
import com.app.game.pkgame.message.PKGameMatchResultContent;
import com.app.game.pkgame.message.PKGameRankChangeMsgContent;
import com.app.game.pkgame.message.PKGameSuccessMsgContent;
import com.app.letter.data.UserInfo;
import com.app.letter.message.rong.GroupMsg;
import com.app.letter.message.rong.LetterMsg;
import com.app.letter.message.rong.LetterSysMsgContent;
import com.app.letter.message.rong.notification.BaseNotificationMsgContent;
import com.app.live.activity.UpLiveActivity;
import com.app.live.activity.VideoDataInfo;
import com.app.livesdk.R;
import com.app.show.pages.photo.camera.face.StickerBean;
import com.app.user.view.RollingTextView;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.model.processor.CommonIMLive;
import com.torrovex.video.chat.audiencelist.HeadIconAdapter;
import com.torrovex.video.chat.audiencelist.LiveWrapDrawerAudienceListFra;
import com.torrovex.video.chat.gift.HostBonusDialog;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.video.chat.emoji.MsgInputFragment;
import com.torrovex.video.chat.livedetails.NewUpLiveDetailsDialog;
import com.torrovex.video.chat.manager.entry.LiveBottomEntryLayout;
import com.torrovex.video.chat.msgcontent.SittingRewardMsgContent;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.view.CaptureShareDialog;
import com.torrovex.video.chat.view.ChatMsgRelativeLayout;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.cheezbeam.CheezVcallHostControl;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezVcallInviteVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.NineBeamSwitchCameraMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;

import io.rong.imlib.model.MessageContent;

/**
 * The host's chat fragment; its activity listens for live control events. It is the host screen its
 * PK and multi-guest controls report to and ask for the room's state (BaseVcallControl.VcallCallback).
 */
public class ChatFraUplive extends ChatFraUpliveBase implements BaseVcallControl.VcallCallback {

    /** The host's PK (invitations, the PK bar with both scores, its result); made with the room's chat. */
    public PKHostControl pkControl;

    /** The host's side of a multi-guest call; null while none is set up. */
    public CheezVcallHostControl vcallControl;

    public boolean isVcallReady() {
        return vcallControl != null;
    }

    /** The sticker panel's source types for the beauty (entry 8) and sticker (entry 19) entries. */
    public static final int PANEL_BEAUTY = 8;
    public static final int PANEL_STICKER = 19;

    /** The three-two-one image shown when the stream starts pushing, and the digit it shows. */
    public ImageView countDownView;
    public int countDown;

    /** The bottom bar's layout (a BottomEntryPopup) that holds the "more" popup. */
    public EntryTag bottomEntryController;

    /** Loads which room icons the server enables; null shows every entry. */
    public RoomIconLoader iconLoader;

    /** The multi-guest call layout in use; 0 while no call runs. */
    public int vcallMode;

    /** Whether the host may take multi-guest calls (entry 21). */
    public boolean vcallEnabled;

    /** The preview's zoom; the camera entry resets it to 1. */
    public float scaleFactor = 1.0f;

    /** Whether the full-screen seats panel is open. */
    public boolean fullscreenOpen;

    /** Whether the chat panel (entry 12) is shown. */
    public boolean chatPanelShown;

    /** The output is mirrored; the front light (full screen brightness) is on. */
    public boolean mirrorOn;
    public boolean frontLightOn;

    /** The tip over the switch-camera entry. */
    public View switchCameraTip;

    /** The live details dialog while it is open, and whether its red point shows. */
    public NewUpLiveDetailsDialog detailsDialog;
    public boolean liveDetailsShown;
    public boolean hasDetailsUpdate;

    public HostBonusDialog hostBonusDialog;

    /** A screenshot the host asked for is awaited; it then opens the share dialog. */
    public boolean screenshotPending;

    /** The activity, when it is the host's UpLiveActivity. */
    public UpLiveActivity getUpLiveActivity() {
        return activity instanceof UpLiveActivity ? (UpLiveActivity) activity : null;
    }

    /** Mirroring needs a record client, and with frontOnly the front camera. */
    public static boolean canUseMirror(ChatFraUplive f, boolean frontOnly) {
        UpLiveActivity host = f.getUpLiveActivity();
        return f.recordClient != null && host != null && (!frontOnly || host.isFrontCamera());
    }

    public static void toggleMirror(ChatFraUplive f) {
        if (f.recordClient != null) {
            f.mirrorOn = !f.mirrorOn;
            f.recordClient.setOutputMirror(f.mirrorOn);
        }
    }

    public static void switchCamera(ChatFraUplive f) {
        if (f.uplistener != null) {
            f.uplistener.onSwitchCamera();
        }
    }

    /** Turns the back camera's torch on or off. */
    public static void toggleFlash(ChatFraUplive f) {
        Camera camera = f.recordClient != null ? f.recordClient.getCamera() : null;
        if (camera == null) {
            return;
        }
        Camera.Parameters params = camera.getParameters();
        boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(params.getFlashMode());
        params.setFlashMode(on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(params);
    }

    /** The front camera's light: the screen at full brightness, or back to the system's. */
    public static void toggleFrontLight(ChatFraUplive f) {
        if (f.activity == null) {
            return;
        }
        f.frontLightOn = !f.frontLightOn;
        WindowManager.LayoutParams lp = f.activity.getWindow().getAttributes();
        lp.screenBrightness = f.frontLightOn ? 1.0f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        f.activity.getWindow().setAttributes(lp);
    }

    public static void toggleGiftPanel(ChatFraUplive f) {
        f.showGiftPanel();
    }

    public static void openSticker(ChatFraUplive f) {
        f.showPanel(PANEL_STICKER);
    }

    /** The beauty panel (entry 8). */
    public void showBeautyPanel() {
        showPanel(PANEL_BEAUTY);
    }

    /** The sticker panel opened from the given entry; the host's bottom bar stands back while it is open. */
    private void showPanel(int sourceType) {
        UpLiveActivity host = getUpLiveActivity();
        if (host != null) {
            host.showStickerPanel(sourceType, host.getSupportFragmentManager(), new StickerPanel.PanelListener() {
                @Override
                public void onPanelShown() {
                    rootView.findViewById(R.id.layout_bottom_entry).setVisibility(View.GONE);
                }

                @Override
                public void onPanelDismissed() {
                    rootView.findViewById(R.id.layout_bottom_entry).setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void hideBeautyPanel() {
        UpLiveActivity host = getUpLiveActivity();
        if (host != null) {
            host.hideStickerPanel();
        }
    }

    /** Opens the host's bonus dialog, made once (its dialog built again once it closed). */
    public static void showHostBonus(ChatFraUplive f) {
        if (f.hostBonusDialog == null) {
            f.hostBonusDialog = new HostBonusDialog(f.activity, new BonusDialogCallback(f));
        }
        if (f.hostBonusDialog.dialog == null) {
            f.hostBonusDialog.createDialog();
        }
        f.hostBonusDialog.dialog.show();
    }

    /**
     * What the host's bonus dialog tells the host's room: the coin drop chosen (0 the lucky one, 1 the task
     * one) opens its setting dialog; its confirm, a tap on its body and its closing ask nothing more of the room.
     */
    public static class BonusDialogCallback implements HostBonusDialog.BonusDialogListener {
        public final ChatFraUplive fragment;

        public BonusDialogCallback(ChatFraUplive fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onBonusSelected(int which) {
            fragment.showBonusSettingDialog(which);
        }

        @Override
        public void onConfirm() {
        }

        @Override
        public void onDialogClick() {
        }

        @Override
        public void onDialogDismiss() {
        }
    }

    public static void showCaptureShareDialog(ChatFraUplive f) {
        if (f.captureShareDialog == null) {
            f.captureShareDialog = new CaptureShareDialog(f.activity, null);
        }
    }

    /** A private live keeps its restricted entries (13) hidden. */
    public boolean isLiveRestricted() {
        return videoInfo != null && videoInfo.getIsPvt() != 0;
    }

    /** In screen-record mode the camera is off. */
    public boolean isScreenOff() {
        return screenRecordMode;
    }

    /** Whether the bottom bar is hidden behind the open gift panel. */
    public boolean isGiftPanelHidden() {
        return giftFragment != null && giftFragment.isVisible();
    }

    /** The start countdown is running. */
    public boolean isAnimating() {
        return countDownView != null && countDownView.getVisibility() == View.VISIBLE;
    }

    public boolean isChatPanelShown() {
        return chatPanelShown;
    }

    /** The host's whisper panel (entry 12): the host's conversations open over the room, and close again. */
    public void setChatPanelVisible(boolean visible) {
        if (visible && !isWhisperShowing()) {
            whisperFragment = ((AppNavigator) ServiceLocator.getInstance().navigator)
                    .openWhisperFragment(UserSession.instance.getCurrentAccount(), getVideoInfo());
            showWhisper(true);
        } else if (!visible) {
            showWhisper(false);
        }
        chatPanelShown = visible;
    }

    public void setInputVisible(boolean visible) {
        if (visible) {
            showChatInput();
        } else {
            onInputHide();
            rootView.findViewById(R.id.input_view_container).setVisibility(View.GONE);
        }
    }

    public boolean isSharePanelShown() {
        UpLiveActivity host = getUpLiveActivity();
        return host != null && host.shareFragment != null;
    }

    public void hideSharePanel() {
        UpLiveActivity host = getUpLiveActivity();
        if (host != null) {
            host.closeShareFragment();
        }
    }

    public boolean isChatListShown() {
        return hasOpenPanel();
    }

    public void hideChatList() {
        closePanel();
    }

    public void hideSwitchCameraTip() {
        if (switchCameraTip != null) {
            switchCameraTip.setVisibility(View.GONE);
        }
    }

    /** In a multi-guest call, whether the host's camera is closed. */
    public boolean isCameraOff() {
        return vcallControl != null && vcallControl.hostStream != null && vcallControl.hostStream.cameraClosed;
    }

    /** In a multi-guest call, whether the host's (master) voice is muted. */
    public boolean isMaster() {
        return vcallControl != null && vcallControl.hostStream != null && vcallControl.hostStream.vCallUser != null
                && vcallControl.hostStream.vCallUser.mute;
    }

    /** The invite dialog closed: the preview comes back. */
    public void continueLive() {
        if (uplistener != null) {
            uplistener.restorePreview();
        }
    }

    /** Reports a bottom-bar action of the host. */
    public void reportStat(String key, String value) {
        ReportEvent report = new KewlReport("kewl_uplive_bottom");
        report.params.put(key, value);
        report.flush();
    }

    /** Three, two, one: each digit shrinks away over a second, then the countdown hides. */
    @Override
    public void onCountChanged2(int liveMode) {
        if (countDownView == null) {
            return;
        }
        countDown = 3;
        countDownView.setImageResource(R.drawable.icon_uplive_count_3);
        countDownView.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1.5f);
        animator.setDuration(1000);
        animator.setRepeatCount(2);
        animator.addUpdateListener(new ScaleAnimatorUpdateListener(this));
        animator.addListener(new CountdownAnimatorListener(this));
        animator.start();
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

        /** An audio-only live: camera entries (flash, stickers) stay hidden. */
        boolean isAudioMode();
    }

    /** The host's room chat: the message list, inflated once and reused when the view is recreated. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.chat_fra_uplive, group, false);
        }
        return rootView;
    }

    /** The room's joins and comments are listed in the message list, as in a viewer's room. */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        msgLayout = (ChatMsgRelativeLayout) rootView.findViewById(R.id.chat_fra_scroll);
        initMsgList();
        msgListController.bindView(msgLayout);
        // The Room entry and the count of those in the room; the entry opens the Room info drawer, which lists
        // the host's own row and the viewers who join, with the host's switches (which need the live's id).
        if (audienceListController == null) {
            rollingTextView = (RollingTextView) rootView.findViewById(R.id.audience_num_tv);
            initHeadIcons();
            audienceListController.audienceFragment.setVideoInfo(getVideoInfo());
        }
        if (pkControl == null && recordClient != null && activity != null) {
            pkControl = new PKHostControl(videoId, activity, recordClient, null);
            pkControl.setCallback(this);
            pkControl.setupPkViews((ViewGroup) rootView.findViewById(R.id.uplive_pk_layer));
            // The random PK's panel and its entrance stand in their layer; its presenter knows the host's own side by uid.
            ViewGroup nonScreenLayer = (ViewGroup) rootView.findViewById(R.id.uplive_nonscreen_pk_layer);
            pkControl.initNonScreen(nonScreenLayer, UserSession.instance.getUid(), nonScreenLayer);
            pkControl.startPk();
        }
        // The host's side of multi-guest calls, in the seats' layout picked on the prepare screen: the host's own slot
        // and the guests' in the seats' frame. The askers wait under the Room info's Requests for the row's Accept.
        if (vcallControl == null && recordClient != null && getUpLiveActivity() != null) {
            vcallControl = new CheezVcallHostControl(getContext(), videoId, vcallMode, getUpLiveActivity().getNineBeamMode());
            vcallControl.setCallback(this);
            vcallControl.setRecordClient(recordClient);
            vcallControl.initRecordManager();
            vcallControl.initView((ViewGroup) rootView);
            // The host's camera (23) and microphone (24) entries follow the host's slot.
            vcallControl.addStateListener(new UpliveCameraMuteListener(this));
            vcallRoomControl = vcallControl;
            applyHeadsEnabled = false;
        }
        // The host's bottom menu: the host's entries (anchor mode 50) in the bar, the "more" entry (1)
        // opening the others, each shown and handled as the host's menu handler says.
        if (bottomEntryController == null) {
            bottomEntryController = new BottomEntryPopup(getContext(),
                    (LiveBottomEntryLayout) rootView.findViewById(R.id.layout_bottom_entry));
            bottomEntryManager.setVisibilityListener(new UpLiveMenuHandler(this));
            bottomEntryManager.loadEntries(50, false);
            ((BottomEntryPopup) bottomEntryController).setupEntries(bottomEntryManager, 1);
        }
        // The host's chat input (entry 5), hidden until the host opens it.
        if (msgInputFragment == null) {
            msgInputFragment = new MsgInputFragment();
            msgInputFragment.setSessionId(videoId);
            msgInputFragment.setChatHostId(anchorUid);
            msgInputFragment.initInput(this, (CustomFrameLayout) rootView.findViewById(R.id.input_view_container), true);
            msgInputFragment.setNormalSendListener(v -> sendChatText(msgInputFragment.getInputText()));
            getChildFragmentManager().beginTransaction().replace(R.id.input_view_container, msgInputFragment)
                    .commitAllowingStateLoss();
        }
        // The PK entry opens the PK dialog, where the host picks a host to invite.
        rootView.findViewById(R.id.uplive_pk_entry).setOnClickListener(v -> {
            if (pkControl != null) {
                pkControl.updateHostReady(true, false);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pkControl != null) {
            pkControl.release();
        }
        if (vcallControl != null) {
            vcallControl.reset();
        }
    }

    // Beyond its message list, its chat input, its bottom menu, its PK entry, the PK bar and the Room info, the
    // host's room chat has no views or listeners of its own; the host is never a guest, and the PK and
    // multi-guest states are kept by their own controls.

    @Override
    public void initViews() {
    }

    /** The host's chat entry (5) opens the chat input. */
    @Override
    public void setupChatListeners() {
        showChatInput();
    }

    /** The chat input shows over the bottom bar, with the keyboard. */
    @Override
    public void showChatInput() {
        if (msgInputFragment != null && msgInputFragment.isAdded()) {
            rootView.findViewById(R.id.input_view_container).setVisibility(View.VISIBLE);
            msgInputFragment.activateInput();
        }
    }

    /** The host's text, once checked against the word list, is shown in the room and sent to it (IMStateMachine). */
    public void sendChatText(String text) {
        if (!TextUtils.isEmpty(text)) {
            BackgroundExecutor.execute(new WordCheckTask(this, text));
        }
    }

    /**
     * What the Room info's list asks of the host's room: a face or name opens the user's card; an asker's Accept,
     * inviting, hanging up and the call's state go to the host's handlers and the multi-guest control while one runs.
     */
    public final HeadIconAdapter.HeadIconCallback headIconCallback = new HeadIconAdapter.HeadIconCallback() {
        @Override
        public boolean canInvite(HeadIcon user) {
            return false;
        }

        @Override
        public void setInviteEnabled(boolean enabled) {
        }

        @Override
        public void onInviteAction(CheezVcallRoomControl.VcallUserStateListener listener) {
            if (vcallControl != null) {
                vcallControl.addStateListener(listener);
            }
        }

        @Override
        public void onAcceptClicked(HeadIcon user) {
            onApplyHeadClick(user);
        }

        @Override
        public void onHangupClicked(HeadIcon user) {
            if (vcallControl != null) {
                vcallControl.showHangUpDialog(user.uid);
            }
        }

        @Override
        public void onApplyClicked(HeadIcon user) {
            onHeadIconClick(user);
        }

        /** A Requests row's Decline: the asker is refused. */
        @Override
        public void onVcallClicked(HeadIcon user) {
            if (vcallControl != null) {
                vcallControl.inviteOrCancelUser(false, user.uid, true, true, (event, start, uid) -> { });
            }
        }

        @Override
        public void onAudienceClicked(HeadIcon user) {
            onHeadIconClick(user);
        }

        @Override
        public void onInviteClicked(HeadIcon user) {
            if (vcallControl != null && vcallControl.findUserIndex(user.uid) == -1) {
                vcallControl.inviteOrCancelUser(true, user.uid, true, true,
                        (event, start, uid) -> mainHandler.post(() -> headIconAdapter.updateIconFlag(user.uid, true)));
            }
        }

        @Override
        public String getVcallUid() {
            return anchorUid;
        }

        @Override
        public boolean isInVcall() {
            return isInBeam();
        }

        @Override
        public boolean isVcallEnabled() {
            return false;
        }

        @Override
        public boolean isVcallLocked(HeadIcon user) {
            return false;
        }
    };

    @Override
    public HeadIconAdapter.HeadIconCallback getHeadIconClickListener() {
        return headIconCallback;
    }

    /**
     * The Room info's video-call switch: the room's join type (1 on) goes to the server; once it is taken, the
     * switch and the page's words show it. The switch takes taps again when the answer is back.
     */
    @Override
    public void onAudienceAction(int action, CheezVcallRoomControl.VcallControlListener listener) {
        LiveWrapDrawerAudienceListFra page = ((InviteFraListener) listener).fra;
        UpLiveActivity host = getUpLiveActivity();
        HttpManager.getInstance().send(new SwitchJoinTypeRequest(true, videoId, action, host.getVideoType(), true,
                host.getNineBeamMode(), (code, data) -> mainHandler.post(() -> {
                    if (code == 1) {
                        vcallEnabled = action == 1;
                        page.setVcallState(action);
                        page.initData();
                    }
                    page.vcallSwitchButton.setEnabled(true);
                })));
    }

    /** A Requests row's Accept (or the ask's chat line's): the multi-guest control takes the asker in. */
    @Override
    public void onApplyHeadClick(HeadIcon icon) {
        if (vcallControl != null && vcallControl.isUserAbsent(icon.uid)) {
            GroupLiveApplyOrCancelData.ApplyUserInfo info = new GroupLiveApplyOrCancelData.ApplyUserInfo();
            info.uid = icon.uid;
            info.nickname = icon.name;
            info.avatar = icon.face;
            vcallControl.onApplyUser(info);
        }
    }

    /**
     * A viewer's answer to the host's invitation: an acceptance is taken in by the multi-guest control; a refusal shows
     * in the room's chat, and the viewer's row in the Room info offers Invite again.
     */
    @Override
    public void onCheezVcallInvite(CheezVcallInviteVcallMsgContent content) {
        if (vcallControl != null && !content.getFromIsHost()) {
            vcallControl.onInviteMsg(content);
        }
        if (!content.getTypeIsAgree()) {
            addChatMessage(content);
            if (!content.getFromIsHost() && headIconAdapter != null) {
                headIconAdapter.updateIconFlag(content.getUid(), false);
            }
        }
    }

    /** A guest's microphone turned off or on: the guest's slot shows it. */
    @Override
    public void onUserMute(SevenUserMuteMsgContent content) {
        if (vcallControl != null) {
            vcallControl.onMuteMsg(content);
        }
    }

    /** A guest's camera turned off or on: the guest's slot leaves the video cells, or takes one again. */
    @Override
    public void onBeamSwitchCamera(NineBeamSwitchCameraMsgContent content) {
        if (vcallControl != null) {
            vcallControl.switchCamera(content.getCamera_open() == 0, content.getUid());
        }
    }

    /** A guest took a seat: the host's slot shows the guest, whose row moves to the call's in the Room info. */
    @Override
    public void onGiftReceived(int index, String uid, String nickname, int level, String face, long startTime, int muteState) {
        if (vcallControl != null) {
            vcallControl.showUserVcall(index, uid, nickname, level, face, startTime, true, muteState == 1);
        }
        if (headIconAdapter != null) {
            headIconAdapter.startOrStopVcall(new HeadIcon(uid, nickname, face), true);
        }
    }

    /**
     * The room says a guest's call ended (the guest left, or the server ended it): the guest's slot is freed, and the
     * guest's row leaves the call's in the Room info.
     */
    @Override
    public void onVCallUserEnded(String uid) {
        if (vcallControl != null) {
            vcallControl.onVcallStop(uid);
        }
        if (headIconAdapter != null) {
            headIconAdapter.startOrStopVcall(new HeadIcon(uid), false);
        }
    }

    @Override
    public void onErrorOccurred(int status, String msg) {
    }

    @Override
    public boolean isVcallActive() {
        return false;
    }

    /** While the host's PK runs. */
    @Override
    public boolean isPkMode() {
        return pkControl != null && pkControl.isPkSessionActive();
    }

    // The PK messages of the host's room go to its PK control.

    /** Another host's invitation, when the PK control takes it, is shown for the host to answer. */
    @Override
    public void onPkGameInvite(PKGameInviteContent content) {
        if (pkControl != null && pkControl.onInvite(content)) {
            pkControl.showDismissLiveDialog();
        }
    }

    @Override
    public void onPkGameMatchResult(PKGameMatchResultContent content) {
        if (pkControl != null) {
            pkControl.onMatchResult(content);
        }
    }

    @Override
    public void onPkGameSuccess(PKGameSuccessMsgContent content) {
        if (pkControl != null) {
            pkControl.onPkGameSuccess(content);
        }
    }

    @Override
    public void onPkGameRankChange(PKGameRankChangeMsgContent content) {
        if (pkControl != null) {
            pkControl.onRankChange(content);
        }
    }

    @Override
    public void onPkGameEnd(PKGameEndMsgContent content) {
        if (pkControl != null) {
            pkControl.onPkEndMsg(content);
        }
    }

    // What the host's PK and multi-guest controls ask of the room and tell it (BaseVcallControl.VcallCallback).

    /** The user's card, for a head the PK shows. */
    @Override
    public void showHeadIcon(HeadIcon headIcon) {
        onHeadIconClick(headIcon);
    }

    /** The host's live: the room's data, or while the room has none its live id and the title the host typed. */
    @Override
    public VideoDataInfo getVideoInfo() {
        if (videoInfo != null) {
            return videoInfo;
        }
        VideoDataInfo info = new VideoDataInfo();
        info.vid = videoId;
        UpLiveActivity host = getUpLiveActivity();
        info.title = host != null ? host.liveTitle : null;
        return info;
    }

    /** The messages the PK writes (its start, its result) show in the host's room chat. */
    @Override
    public void onMessageSent(MessageContent content, MessageContent extraContent) {
        addChatMessage(content);
        addChatMessage(extraContent);
    }

    /** The host's own sound on or off. */
    @Override
    public void setAudioEnabled(boolean open) {
        if (recordClient != null) {
            recordClient.setMuteOutput(!open, true);
        }
    }

    /** The position the PK's reports give the host: 0, the host's own live (not a seat of the call's cells). */
    @Override
    public int getPosition() {
        return 0;
    }

    /** The host is in no call of its own beside the PK. */
    @Override
    public long getCallTime() {
        return 0;
    }

    /** Whether a multi-guest call runs. */
    @Override
    public boolean isInBeam() {
        return vcallMode != 0;
    }

    @Override
    public boolean onTouch2(View view, MotionEvent motionEvent) {
        return false;
    }

    // The host's room chat shows no names over streams, stream texts or beam status views of its own: the PK's and
    // the multi-guest control's reports of them change nothing here.

    @Override
    public void onUserNameChanged(int position, String name) {
    }

    @Override
    public void onUserJoin(VCallUser vCallUser) {
    }

    @Override
    public void onUserLeave(VCallUser vCallUser) {
    }

    @Override
    public void onBeamStatus(boolean status, boolean flag, String message) {
    }

    @Override
    public void onBeamResult(boolean result, String message) {
    }

    @Override
    public void setMixPicture(CommonIMLive.MixturePictureParam mixturePictureParam, int position) {
    }

    @Override
    public void setVideoEnabled(boolean open) {
    }

    @Override
    public void endVcall() {
    }

    @Override
    public void onStreamState(String id, boolean state, String message) {
    }

    @Override
    public void onPublishState(String id, boolean state, boolean flag) {
    }

    @Override
    public void setNineBeamMode(int index, Beam9DimensUtils.NineBeamMode mode, int value) {
    }

    @Override
    public void onGiftUpdate(SevenVcallData data, int position, int value) {
    }

    @Override
    public void onGiftRankUpdate(SevenVcallData data, int position, boolean flag, int first, int second) {
    }

    @Override
    public void showUserName(int position, String nickName) {
    }

    @Override
    public void resetBeam() {
    }

    @Override
    public void setUserMute(int position, boolean isMute) {
    }

    @Override
    public boolean isGuestMode() {
        return false;
    }

    // Letters, group and notification messages, letter system messages and sitting rewards are
    // not shown in the host's room chat; the two types are 2 (not shown), as in ChatFraCommon.

    @Override
    public void onLetterMsg(LetterMsg msg) {
    }

    @Override
    public void onGroupMsg(GroupMsg msg) {
    }

    @Override
    public void onNotifyMsg(BaseNotificationMsgContent content) {
    }

    @Override
    public int getSysType(LetterSysMsgContent content) {
        return 2;
    }

    @Override
    public int getRewardType(SittingRewardMsgContent content) {
        return 2;
    }

    /** A profile visit is not shown in the host's room chat. */
    @Override
    public void onUserVisit(UserInfo sender, ConversePushRequest request) {
    }

    /** Nothing on the host's side selects through the chat's action callback. */
    @Override
    public void onSelect(int position) {
    }

    @Override
    public void onStartChat() {
    }

    @Override
    public void onLeaveChat() {
    }
}
