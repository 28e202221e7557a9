/*
 * Runs the host side of a nine-slot group video call. initView fills streamSlots with nine
 * SevenVcallData entries, one per slot index; the entry at Beam9DimensUtils.defaultIndex is the
 * host's own tile (hostStream) and the rest start empty and hidden. showUserVcall puts a guest
 * into a free slot, while stopUserVcall and askUserToEnd clear slots and send the end requests.
 * refreshLayout rebuilds the whole picture: camera-on slots become video tiles ordered by
 * lastUpdateTime, and camera-off users go to the audio list. Methods that read
 * recordManager.recordClient need initRecordManager to have run first, because reset sets
 * recordManager back to null.
 */
package com.torrovex.video.chat.vcall.cheezbeam;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.api.UserSession;
import vcall.report.BeamCallback;
import vcall.report.VcallReporter;
import app.context.AppState;
import app.net.callback.ResultCallback;
import app.util.ToastUtils;
import app.analytics2.HiveReport;
import app.live.vcall.audience.AudioToggleCallback;
import chat.vcall.cheezbeam.room.CheezVcallRoomControl;
import chat.vcall.cheezbeam.room.KsyRecordDelegate;
import chat.vcall.cheezbeam.room.SevenVcallData;
import app.vcall.tqav.EndUserRequest;
import app.vcall.tqav.MuteRequest;
import app.vcall.tqav.SetCameraOpenRequest;
import app.vcall.tqav.SetPartnerHlsUrlRequest;

import com.app.common.http.HttpManager;
import com.app.livesdk.R;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.core.KsyRecordClient;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationGroupView;
import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezInformationHostGroupView;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezVcallInviteVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheezVcallHostControl extends CheezVcallRoomControl implements KsyRecordDelegate.VcallControlCallback {

    /**
     * Created in initRecordManager around recordClient with this control as its callback, and set
     * to null again by reset.
     */
    public KsyRecordDelegate recordManager;

    /**
     * Contract for call events, carrying an event code, whether the event starts or ends, and the
     * uid concerned.
     */
    public interface VcallEventListener {
        public void onVcallEvent(int event, boolean start, String uid);
    }

    /**
     * The uid given here is the channel id that getChannelId returns, not necessarily the
     * signed-in user.
     */
    public CheezVcallHostControl(Context context, String uid, int layout, Beam9DimensUtils.NineBeamMode mode) {
        this.context = context;
        this.uid = uid;
        this.layoutMode = layout;
        this.beamMode = mode;
        // Static, so this write reaches every reader of Beam9DimensUtils.defaultIndex; initView,
        // stopUserVcall and askUserToEnd use it to pick out the host slot (here slot 4 of 0..8).
        Beam9DimensUtils.defaultIndex = 4;
        TAG = "SevenVcallHostControl";
        KewlLiveLogger.log(TAG, "SevenVcall" + UserSession.instance.getUid() + " SevenVcallHostControl:   vid:   " + uid);
    }

    /**
     * Needs callback and vcallType set beforehand, since the host tile's mute, camera and
     * voice-mode state are read from them during the loop.
     */
    @Override
    public void initView(ViewGroup container) {
        KewlLiveLogger.log(TAG, "initView");
        this.container = container.findViewById(R.id.vcall_union_viewstub);
        overlayLayout = this.container.findViewById(R.id.vcall_radian_bg);
        userRecycler = this.container.findViewById(R.id.recyclerview_audio_users);
        hintView = this.container.findViewById(R.id.tv_bottom_bcg);
        hintView.setOnClickListener(null);

        // Slots are appended in index order, so a slot's position in streamSlots equals its index;
        // findUserIndex, showUserVcall and groupViewListener all rely on that. Each view is
        // inserted at child position 0, so each newer slot is drawn beneath the ones added before
        // it.
        for (int index = 0; index < 9; index++) {
            if (index == Beam9DimensUtils.defaultIndex) {
                CheezInformationHostGroupView hostItem = new CheezInformationHostGroupView(context);
                this.container.addView(hostItem, 0);
                hostItem.setVoiceMode(vcallType == VCALL_NINE_TYPE.VOICE);
                hostStream = new SevenVcallData(context);
                hostStream.lastUpdateTime = 0L;
                VCallUser vCallUser = new VCallUser();
                // The host tile is filled from the signed-in user's profile in UserSession,
                // whatever uid the constructor received.
                vCallUser.anchorLevel = UserSession.instance.getUserInfo().anchorLevel;
                vCallUser.faceUrl = UserSession.instance.getUserInfo().face;
                vCallUser.uid = UserSession.instance.getUid();
                vCallUser.level = UserSession.instance.getUserInfo().level + "";
                vCallUser.nickname = UserSession.instance.getUserInfo().nickname;
                // Without a callback these flags keep their defaults. With one, the camera counts
                // as closed when the host is already in a beam or the call is voice-only, and
                // highlight and cameraOpen are the inverse of isInBeam.
                if (callback != null) {
                    vCallUser.mute = callback.isMaster();
                    hostStream.cameraClosed = callback.isInBeam() || vcallType == VCALL_NINE_TYPE.VOICE;
                    hostItem.setAudioShow(callback.isMaster());
                    hostItem.setHighlight(!callback.isInBeam());
                    vCallUser.cameraOpen = !callback.isInBeam();
                }
                hostStream.vCallUser = vCallUser;
                boolean voiceType = vcallType == VCALL_NINE_TYPE.VOICE;
                hostStream.setPosition(index);

                int realIndex = index;
                // Asks for the rect of a one-tile layout at the host slot's display position, so
                // the host is placed correctly before any guest has joined.
                Rect r = getShowRect(1, Beam9DimensUtils.toDisplayIndex(beamMode, realIndex));
                String rectInfo = "rect0:  " + "width:" + r.width() + " height: " + r.height() + " left: " + r.left + "  top: " + r.top;
                KewlLiveLogger.log("SevenVcall" + "rect0:  " + "width:" + r.width() + " height: " + r.height() + " left: " + r.left + "  top: " + r.top);
                // The rect becomes a FrameLayout size with start and top margins, the same
                // conversion refreshLayout uses.
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(r.width(), r.height());
                param.setMarginStart(r.left);
                param.topMargin = r.top;
                hostItem.setLayoutParams(param);
                hostItem.setVisibility(View.VISIBLE);
                hostStream.informationGroupView = hostItem;
                // Marking the host slot as in call lets findUserIndex match the host's own uid.
                hostStream.vcallIng = true;
                hostStream.setRect(r);
                // The second argument is true only while the camera is open.
                hostStream.informationGroupView.setClipBounds(r, !hostStream.cameraClosed);
                streamSlots.add(hostStream);
                // Tapping the host tile opens a head-icon card built from the host's stored
                // profile; nothing happens if the slot has no user.
                hostItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hostStream.vCallUser == null) {
                            return;
                        }
                        HeadIcon info = new HeadIcon(hostStream.vCallUser.uid, hostStream.vCallUser.nickname, hostStream.vCallUser.faceUrl, null, 2, 0);
                        notifyHeadIcon(info);
                    }
                });
            } else {
                // Guest slots start with no user, unchecked and hidden. groupViewListener receives
                // their touches and clicks, and showUserVcall fills them later.
                SevenVcallData vcallData = new SevenVcallData(context);
                this.container.addView(vcallData.informationGroupView, 0);
                vcallData.vCallUser = null;
                vcallData.informationGroupView.initListener(groupViewListener, true);
                vcallData.informationGroupView.setVoiceMode(vcallType == VCALL_NINE_TYPE.VOICE);
                vcallData.audienceChecked = false;
                boolean voiceType = vcallType == VCALL_NINE_TYPE.VOICE;
                vcallData.informationGroupView.setVisibility(View.GONE);
                vcallData.setPosition(index);
                streamSlots.add(vcallData);
            }
        }
        // A voice-only call turns audio on right away, since no camera stream will carry it.
        if (VCALL_NINE_TYPE.VOICE == vcallType) {
            if (null != callback) {
                callback.setAudioEnabled(true);
            }
        }
        // First layout pass; at this point only the host slot has a user, so only the host tile is
        // placed.
        refreshLayout();
    }

    @Override
    public void initRecordManager() {
        // Must run before reset, showUserVcall, askUserToEnd or a refreshLayout that includes
        // guests, because all of them dereference recordManager.
        recordManager = new KsyRecordDelegate(recordClient, this);
    }

    public void onIndexChanged(int index) {

    }

    /**
     * Tears the call down in order: parent reset, audio off, queued handler work dropped, dialog
     * closed, video turned back on, an end request for the signed-in user, then the callback is
     * detached and recordManager released.
     */
    @Override
    public void reset() {
        super.reset();
        KewlLiveLogger.log(TAG, "destroyVcall   ");
        if (callback != null) {
            callback.setAudioEnabled(false);
        }
        if (null != mainHandler) {
            // Clearing every queued message also drops any toggleHostCamera result still waiting
            // to run on mainHandler.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (null != hangUpDialog) {
            hangUpDialog.dismiss();
        }
        isReady = false;
        // Runs before recordManager is set to null, so the video is re-enabled while the delegate
        // still exists.
        recordManager.toggleVideo(true, null);

        // The server result is ignored; local teardown does not wait for it.
        EndUserRequest endU = new EndUserRequest(true, getChannelId(), UserSession.instance.getUid(), new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
            }
        });
        HttpManager.getInstance().send(endU);
        // The delegate stops calling back into this control before it is let go.
        if (recordManager.recordClient != null) {
            recordManager.controlCallback = null;
        }
        recordManager = null;
    }

    @Override
    public void onVcallStop(String uid) {
        stopUserVcall(uid);
    }

    @Override
    public void onBeamModeChanged(Beam9DimensUtils.NineBeamMode mode, BeamCallback callback) {
    }

    /**
     * Rejects when one more stream would reach the mode's maximum. For example, with getMaxNum()
     * 9, 8 active streams gives 9 >= 9 and is refused with a toast, while 7 gives 8 and is
     * accepted. On acceptance it sends a camera-on beam request with index -1 and logs code 31.
     */
    @Override
    public boolean onApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo userInfo) {
        KewlLiveLogger.log(TAG, "SevenVcall  linkUser" + userInfo.nickname + "    id:   " + userInfo.uid);
        int currentNum = countActiveStreams();
        if (currentNum + 1 >= beamMode.getMaxNum()) {
            KewlLiveLogger.log(TAG, "连麦超过最大人数限制 不能同意了");

            ToastUtils.showToastRes(context, R.string.seven_link_full, Toast.LENGTH_LONG);
            return false;
        }

        sendBeamRequest(recordClient.getRoomId(), -1, userInfo.uid, true);
        reportLog(31);
        return true;
    }

    @Override
    public int findUserIndex(String uid) {
        for (int i = 0; i < streamSlots.size(); i++) {
            if (streamSlots.get(i).informationGroupView != null && streamSlots.get(i).vcallIng
                    && streamSlots.get(i).vCallUser != null && streamSlots.get(i).vCallUser.uid.equalsIgnoreCase(uid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isUserAbsent(String uid) {
        int index = findUserIndex(uid);
        return index == -1;

    }

    @Override
    public boolean toggleHostCamera() {
        if (isHosting) {
            return true;
        }
        isHosting = true;
        SetCameraOpenRequest httpRequest = new SetCameraOpenRequest(true, getChannelId(), hostStream.cameraClosed, new ResultCallback() {
            @Override
            public void onResult(final int code, Object obj) {
                // The response is applied on the main thread because it changes views and notifies
                // listeners.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        isHosting = false;
                        // Any code other than 1 shows a toast and leaves the camera state
                        // unchanged.
                        if (code != 1) {
                            Application application = AppState.application;
                            ToastUtils.showToast(application, application.getString(R.string.switch_camera_failed), Toast.LENGTH_SHORT);
                            return;
                        }
                        // Branches on the old state. Opening the camera shows the audio badge,
                        // highlights the tile, clears its background, re-enables video and turns
                        // callback audio off. Closing it logs code 8, turns audio on, and shows
                        // the background drawable instead.
                        if (hostStream.cameraClosed) {
                            if (hostStream.informationGroupView != null) {
                                hostStream.informationGroupView.setAudioShow(true);
                                hostStream.informationGroupView.setHighlight(true);
                                hostStream.informationGroupView.setBackgroundResource(0);
                            }
                            if (recordManager != null) {
                                recordManager.toggleVideo(true, null);
                            }
                            if (callback != null) {
                                callback.setAudioEnabled(false);
                            }
                        } else {
                            reportLog(8);
                            if (callback != null) {
                                callback.setAudioEnabled(true);
                            }
                            if (hostStream != null && hostStream.informationGroupView != null) {
                                hostStream.informationGroupView.setAudioShow(false);
                                hostStream.informationGroupView.setHighlight(false);
                                hostStream.informationGroupView.setBackgroundResource(R.drawable.live_home_background_icon);
                            }
                        }
                        // The flag flips only after the branch, so the clip bounds, listeners and
                        // refreshLayout below all see the new state, and refreshLayout moves the
                        // host between the video grid and the audio list.
                        hostStream.cameraClosed = !hostStream.cameraClosed;
                        hostStream.informationGroupView.setClipBounds(hostStream.rect, !hostStream.cameraClosed);
                        for (int i = 0; i < stateListeners.size(); i++) {
                            stateListeners.get(i).onUserCameraChanged(UserSession.instance.getUid(), hostStream.cameraClosed);
                        }
                        refreshLayout();
                    }
                });
            }
        });
        HttpManager.getInstance().send(httpRequest);
        return !hostStream.cameraClosed;
    }

    @Override
    public boolean requestHostInvite() {
        final String uid = UserSession.instance.getUid();
        if (!isAudioEnabled) {
            isAudioEnabled = true;
            if (uid.equals(UserSession.instance.getUid())) {
                VCallUser vCallUser = hostStream.vCallUser;
                if (vCallUser != null) {
                    boolean isMuted = vCallUser.mute;
                    MuteRequest httpRequest = new MuteRequest(true, isMuted, getChannelId(), uid, "8", true, new AudioToggleCallback(this, isMuted));
                    HttpManager.getInstance().send(httpRequest);
                }
            }
        }
        return false;
    }

    @Override
    public void onMuteMsg(SevenUserMuteMsgContent msgContent) {
        if (TextUtils.equals(msgContent.getUid(), UserSession.instance.getUid())) {
            return;
        }
        KewlLiveLogger.log(TAG, "setMuteState   msg: " + msgContent);

        int index = findUserIndex(msgContent.getUid());
        boolean show = false;
        if (msgContent.getType() == 1) {
            show = true;
        }
        setUserAudio(msgContent.getUid(), index, show);
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void setUid(String uid) {

    }

    @Override
    public void onInviteMsg(CheezVcallInviteVcallMsgContent msgContent) {
        KewlLiveLogger.log(TAG, "getCheezInviteMsg, isAgree: " + msgContent.getTypeIsAgree());
        if (msgContent.getTypeIsAgree()) {
            sendBeamRequest(recordClient.getRoomId(), -1, msgContent.getUid(), msgContent.isCameraOn());
            VcallReporter.reportTaskResult(getChannelId(), msgContent.getUid(), "2", "1");
        }
    }

    @Override
    public void clearBackground() {
        if (container == null) {
            return;
        }
        if (hostStream != null) {
            hostStream.informationGroupView.setBackgroundResource(0);
        }
        container.setBackgroundResource(0);
    }

    @Override
    public void clearViews(ViewGroup viewGroup) {
        viewGroup.removeAllViews();
    }

    @Override
    public void setSlotBackground(int backgroudId) {
        if (container == null) {
            return;
        }
        if (hostStream != null) {
            hostStream.informationGroupView.setBackgroundResource(0);
        }
        container.setBackgroundResource(backgroudId);
    }

    /**
     * Rebuilds the layout from the slots. Empty slots are skipped. Camera-off users go to
     * roomUsers for the audio list. Camera-on slots are sorted by lastUpdateTime and each takes
     * its sorted position as both its stream-mix index and its tile rect.
     */
    public void refreshLayout() {
        roomUsers.clear();
        // The adapter is told about the cleared list and then dropped.
        if (userAdapter != null) {
            userAdapter.notifyDataSetChanged();
            userAdapter = null;
        }
        String indexInfo = "reSetCamerEncoderIndex: " + countActiveStreams();
        Map<SevenVcallData, Long> userMap = new HashMap<>();
        for (int i = 0; i < streamSlots.size(); i++) {
            SevenVcallData item = streamSlots.get(i);
            if (item.vCallUser == null) {
                continue;
            }
            // Only slots with a non-negative lastUpdateTime are laid out; the host starts at 0 and
            // showUserVcall never stores a negative value.
            if (item.lastUpdateTime >= 0) {
                if (!item.cameraClosed) {
                    userMap.put(item, item.lastUpdateTime);
                } else {
                    // startTs is seeded from lastUpdateTime just once, the first time the user
                    // appears in the audio list.
                    if (item.vCallUser.startTs == 0) {
                        item.vCallUser.startTs = item.lastUpdateTime;
                    }
                    roomUsers.add(item.vCallUser);
                }
                if (null != recordClient) {
                    recordClient.setCameraOpen(item.vCallUser.uid, !item.cameraClosed);
                }
            }
        }
        Set<Map.Entry<SevenVcallData, Long>> entrys = userMap.entrySet();
        List<Map.Entry<SevenVcallData, Long>> list = new ArrayList<Map.Entry<SevenVcallData, Long>>(entrys);
        // Ascending by time. For example, host 0, guest A 5 and guest B 2 give the order host, B,
        // A with indices 0, 1, 2 and size 3. Ties keep the unspecified HashMap order.
        Collections.sort(list, new Comparator<Map.Entry<SevenVcallData, Long>>() {
            public int compare(Map.Entry<SevenVcallData, Long> me1, Map.Entry<SevenVcallData, Long> me2) {
                return me1.getValue().compareTo(me2.getValue());
            }
        });
        int index = 0;
        for (Map.Entry<SevenVcallData, Long> mapping : list) {
            SevenVcallData key = mapping.getKey();
            long value = mapping.getValue();
            System.out.println("key:" + key.vCallUser.uid + "-->value:" + value);
            // The host's position sets the host mixing index, and each guest's position sets its
            // remote index. The guest path goes through recordManager, so it must not be null.
            if (key.vCallUser.uid.equalsIgnoreCase(UserSession.instance.getUid())) {
                if (null != recordClient) {
                    recordClient.setHostIndex(index);
                }
            } else {
                KsyRecordClient client = recordManager.recordClient;
                if (client != null) {
                    client.setRemoteIndex(key.vCallUser.uid, index);
                }
            }
            int realIndex = index;
            int size = list.size();
            // Every tile's rect comes from the number of video tiles and its sorted position, so
            // one user joining or leaving moves all the others.
            if (key.vCallUser.uid.equalsIgnoreCase(UserSession.instance.getUid())) {
                Rect r = getShowRect(size, realIndex);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(r.width(), r.height());
                param.setMarginStart(r.left);
                param.topMargin = r.top;
                hostStream.informationGroupView.setLayoutParams(param);
                hostStream.informationGroupView.setVisibility(View.VISIBLE);
                hostStream.setRect(r);
            } else {
                if (key.vcallIng && key.vCallUser != null) {
                    Rect r = getShowRect(size, realIndex);
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(r.width(), r.height());
                    param.setMarginStart(r.left);
                    param.topMargin = r.top;
                    key.informationGroupView.setLayoutParams(param);
                    key.informationGroupView.setVisibility(View.VISIBLE);
                    key.setRect(r);
                }
            }
            index++;
        }
        // Passes the camera-off users and the count of video tiles, so the audio list can be sized
        // around the grid.
        layoutUsers(roomUsers, list.size());
    }

    public void onMisStreamSuccess() {
        KewlLiveLogger.log("SevenVcall  vcallMisStreamSuccess");
    }

    /**
     * Tells the callback the beam ended. If the uid is in a slot, it closes the hang-up dialog and
     * ends just that slot, then re-lays out. Afterwards, any guest still in call outside the host
     * slot sets isReady; if none is left, askUserToEnd runs in all mode and isReady is cleared.
     */
    public void stopUserVcall(String uid) {
        if (callback != null) {
            callback.onBeamStatus(false, false, uid);
        }
        String stopInfo = "vcallStop  XXX走了uid:  " + uid;
        KewlLiveLogger.log("SevenVcall  vcallStopvcallStop  XXX走了uid:  " + uid);

        int index = -1;
        if (findUserIndex(uid) != index) {
            if (null != hangUpDialog) {
                hangUpDialog.dismiss();
            }
            // findUserIndex runs again here; it is non-negative because the check above passed and
            // nothing in between changes the slots.
            askUserToEnd(uid, streamSlots.get(findUserIndex(uid)), false);
        }
        refreshLayout();

        for (int i = 0; i < streamSlots.size(); i++) {
            if (streamSlots.get(i).vcallIng && streamSlots.get(i).vCallUser != null && i != Beam9DimensUtils.defaultIndex) {
                isReady = true;
                return;
            }
        }
        askUserToEnd("", null, true);
        isReady = false;
    }

    /**
     * The host is matched by uid directly; a guest is looked up, and one in no slot gets no tile
     * update. The callback and setUserCameraOff are notified either way, with the same flag.
     */
    public void setTalkingState(boolean isTalking, String uid) {
        if (uid.equals(UserSession.instance.getUid())) {
            hostStream.informationGroupView.setTalking(isTalking);
        } else {
            int index = findUserIndex(uid);
            if (index != -1) {
                streamSlots.get(index).informationGroupView.setTalking(isTalking);
            }
        }

        if (callback != null) {
            callback.onPublishState(uid, isTalking, false);
        }
        setUserCameraOff(isTalking, uid);
    }

    @Override
    public void onLayoutChanged() {
        refreshLayout();
    }

    @Override
    public void showUserVcall(int index, final String uid, String nick, int level, String headUrl, long lastUpadteTime, boolean isOpen, boolean isMute) {
        KewlLiveLogger.log(TAG, "showVCallUnion:  index: " + index + "   nick: " + nick + "  uid: " + uid);
        if (index >= 9 || index < 0) {
            KewlLiveLogger.log(TAG, "index超过了最大人数:  index: " + index);
            return;
        }
        VCallUser vCallUser = new VCallUser();
        vCallUser.nickname = nick;
        vCallUser.faceUrl = headUrl;
        vCallUser.level = "" + level;
        vCallUser.uid = uid;
        vCallUser.mute = isMute;

        final SevenVcallData mSevenVcallData = streamSlots.get(index);
        if (mSevenVcallData.vCallUser != null) {
            KewlLiveLogger.log(TAG, "当前位置有人了,  uid: " + mSevenVcallData.vCallUser.uid);
            return;
        }
        // A time of 0 is replaced by the slot index, so ordering falls back to slot position; for
        // example, index 3 with time 0 stores 3 and sorts after the host's 0.
        if (lastUpadteTime == 0) {
            mSevenVcallData.lastUpdateTime = index;
        } else {
            mSevenVcallData.lastUpdateTime = lastUpadteTime;
        }
        mSevenVcallData.vCallUser = vCallUser;
        mSevenVcallData.startVcall();
        final boolean cameraOpen = isOpen;
        mSevenVcallData.cameraClosed = !cameraOpen;
        mSevenVcallData.informationGroupView.setHighlight(!mSevenVcallData.cameraClosed);
        // The remote preview id is cleared and a mix-stream message is sent so the mixed output
        // includes the new guest.
        KsyRecordClient client = recordManager.recordClient;
        if (client != null) {
            client.setRemotePreviewId(null);
            recordManager.recordClient.sendMixStreamMessage();
        }
        mSevenVcallData.startVcall();
        int index2 = streamSlots.indexOf(mSevenVcallData);
        int realIndex = Beam9DimensUtils.toDisplayIndex(beamMode, index2);
        // The old rect is cleared here; refreshLayout at the end assigns the new one.
        mSevenVcallData.setRect(null);
        if (callback != null) {
            callback.setMixPicture(null, 0);
        }
        int userCount = countActiveStreams();
        if (callback != null) {
            // Reaching one below the mode maximum calls endVcall; with getMaxNum() 9 that happens
            // at 8 active streams. onGiftUpdate gets the count plus one and the maximum.
            if (userCount == beamMode.getMaxNum() - 1) {
                callback.endVcall();
            }
            callback.onGiftUpdate(mSevenVcallData, countActiveStreams() + 1, beamMode.getMaxNum());
        }
        refreshLayout();
    }

    public void logVcallStart(String uid) {
        String startInfo = "vcallStart  XXX来了uid:  " + uid;
    }

    /**
     * Sends one analytics event carrying the signed-in uid and channel id (null becomes ""), the
     * user level, fixed types 3 and kid 1, the given log code, and pattern 2 in single mode or 1
     * otherwise. Callers here pass 31 for an accepted apply and 8 when the host camera closes.
     */
    public final void reportLog(int logVal) {
        String userId = getChannelId();
        boolean isSingle = isSingleMode();
        HiveReport reportParam = HiveReport.createHiveReport("kewl_mliveroom_log");
        String uid = UserSession.instance.getUid();
        reportParam.putSanitizedString("userid2", uid == null ? "" : uid);
        reportParam.putSanitizedString("liveid2", userId == null ? "" : userId);
        long level = UserSession.instance.getUserInfo().level;
        reportParam.params.put("level", Long.valueOf(level));
        reportParam.params.put("types", Integer.valueOf(3));
        reportParam.params.put("kid", Integer.valueOf(1));
        reportParam.params.put("logs", Integer.valueOf(logVal));
        int pattern = isSingle ? 2 : 1;
        reportParam.params.put("pattern", Integer.valueOf(pattern));
        reportParam.putSanitizedString("uidb", "1");
        reportParam.flush();
    }


    @Override
    public void sendHeadIcon(String id) {
        HeadIcon info = new HeadIcon(id);
        if (callback != null) {
            callback.showHeadIcon(info);
        }
    }

    /**
     * Skips silently when no callback is attached.
     */
    private void notifyHeadIcon(HeadIcon info) {
        if (callback != null) {
            callback.showHeadIcon(info);
        }
    }

    @Override
    public void switchCamera(boolean isClose, String userUid) {
        SevenVcallData target = null;
        if (TextUtils.equals(userUid, UserSession.instance.getUid())) {
            return;
        }

        String closeInfo = "switchUserCameraSwitch:      isClose host  " + isClose;
        String uidInfo = "switchUserCameraSwitch:      uid  host  " + userUid;
        int position = findUserIndex(userUid);
        String indexInfo = "switchUserCameraSwitch:      index  host  " + position;
        if (position >= 0) {
            target = streamSlots.get(position);
            String listInfo = "switchUserCameraSwitch:      mSevenVcallDataList    host  " + streamSlots;
            if (target != null) {
                target.cameraClosed = isClose;
                target.informationGroupView.setAudioShow(target.vCallUser.mute);
                target.informationGroupView.setHighlight(!target.cameraClosed);
                target.informationGroupView.setClipBounds(target.rect, !target.cameraClosed);
            }
            for (int i = 0; i < stateListeners.size(); i++) {
                stateListeners.get(i).onUserCameraChanged(userUid, isClose);
            }
            refreshLayout();

        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserAudio(String uid, int index, boolean isAudioShow) {
        if (index != -1) {
            streamSlots.get(index).informationGroupView.setAudioShow(isAudioShow);
            streamSlots.get(index).vCallUser.mute = isAudioShow;
            if (callback != null) {
                callback.onPublishState(uid, false, isAudioShow);
            }
            for (int i = 0; i < stateListeners.size(); i++) {
                stateListeners.get(i).onUserMuteChanged(uid, isAudioShow);
            }
        }
        setUserMuted(isAudioShow, uid);
    }

    @Override
    public String getChannelId() {
        return uid;
    }

    /**
     * Registers a partner's stream URL with the channel and the record client's SDK type;
     * askUserToEnd later sends an empty URL with the flag false for the same user. The result is
     * ignored.
     */
    public void sendRemoteStreamUrl(String userId, String stream_url) {
        String urlInfo = "vcallRemoteStreamUrl :  userid:  " + userId + "   url:  " + stream_url;
        KewlLiveLogger.log("SevenVcall  vcallRemoteStreamUrl" + userId + "   url:  " + stream_url);
        SetPartnerHlsUrlRequest httpRequest = new SetPartnerHlsUrlRequest(true, getChannelId(), stream_url, userId, recordClient.getSDKtype(), true, new ResultCallback() {
            @Override
            public void onResult(int code, Object obj) {
            }
        });
        HttpManager.getInstance().send(httpRequest);
    }

    @Override
    public void askUserToEnd(String uid, SevenVcallData vcallData1, boolean all) {
        final SevenVcallData vcallData = vcallData1;
        String endInfo = "askUserToEnd ::  userId: " + uid + "  vcallData:  " + vcallData;

        if (!all) {
            callback.onGiftRankUpdate(vcallData, 8, true, 1, beamMode.getMaxNum());
            KsyRecordClient client = recordManager.recordClient;
            if (client != null) {
                client.shutdownRemoteVideo(uid);
            }

            vcallData.reset();

            EndUserRequest endU = new EndUserRequest(true, getChannelId(), uid, new ResultCallback() {
                @Override
                public void onResult(int code, Object obj) {
                }
            });
            HttpManager.getInstance().send(endU);
            SetPartnerHlsUrlRequest endU1 = new SetPartnerHlsUrlRequest(true, getChannelId(), "", uid, recordClient.getSDKtype(), false, new ResultCallback() {
                @Override
                public void onResult(int code, Object obj) {
                }
            });
            HttpManager.getInstance().send(endU1);
            vcallData.informationGroupView.setVisibility(View.GONE);

        } else {
            for (int i = 0; i < streamSlots.size(); i++) {
                if (streamSlots.get(i).vcallIng && streamSlots.get(i).vCallUser != null && i != Beam9DimensUtils.defaultIndex) {
                    // The uid is taken from the slot before the slot is reset.
                    String deleteUid = streamSlots.get(i).vCallUser.uid;
                    KsyRecordClient client = recordManager.recordClient;
                    if (client != null) {
                        client.shutdownRemoteVideo(deleteUid);
                    }

                    streamSlots.get(i).reset();
                    streamSlots.get(i).informationGroupView.setVisibility(View.GONE);
                    // The count passed on is taken after this slot's reset, plus one.
                    callback.onGiftRankUpdate(streamSlots.get(i), 8, false, countActiveStreams() + 1, beamMode.getMaxNum());
                }
            }
        }
    }

    @Override
    public void changeBeamMode(Beam9DimensUtils.NineBeamMode layout) {
        super.changeBeamMode(layout);
    }

    /**
     * Handles touches and clicks on the guest tiles set up in initView. Touches go to
     * callback.onTouch2, so a callback must be attached. For clicks, type is used as the slot
     * index, and empty slots are ignored.
     */
    public BaseSevenInformationGroupView.ModelClickListener groupViewListener = new BaseSevenInformationGroupView.ModelClickListener() {
        @Override
        public boolean onModelTouch(View v, MotionEvent event, int position) {
            return callback.onTouch2(v, event);
        }

        @Override
        public void onModelClick(View v, int type) {
            SevenVcallData data = streamSlots.get(type);
            if (data == null) {
                return;
            }
            if (data.vCallUser == null) {
                return;
            }
            HeadIcon info = new HeadIcon(data.vCallUser.uid, data.vCallUser.nickname, data.vCallUser.faceUrl, null, 2, 0);
            notifyHeadIcon(info);
        }
    };
}
