/*
 * Drives the audience side of a multi-seat video call. It keeps the seat list from the VcallResult
 * and builds one view per seat in initView. refreshSeatViews lays them out, putting open-camera
 * seats into sorted video tiles and every other occupied seat into roomUsers. Seat requests go
 * through sendBeamRequest, guarded by requestInFlight; mic and camera toggles go through
 * requestHostInvite and toggleHostCamera, each guarded by an inherited flag. Their callbacks post
 * runnables to the main-looper handler, and those runnables clear the guards. Room messages
 * (invites, mute, camera, stop) update seats and then refresh the layout.
 */
package app.live.vcall.audience;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.api.UserSession;
import vcall.report.BeamCallback;
import vcall.report.VcallReporter;
import app.net.callback.ResultCallback;
import app.context.AppState;
import app.util.ToastUtils;
import app.alertdialog.ManagedDialog;
import app.alertdialog.AlertDialog2;
import app.analytics2.HiveReport;
import app.log2.CommonStrings;
import app.live.gift.request.ApplyOrCancelRequest;
import app.beam.VCallCallback;
import chat.vcall.cheezbeam.room.CheezVcallRoomControl;
import chat.vcall.cheezbeam.room.SevenVcallData;
import app.vcall.tqav.EndUserRequest;
import app.vcall.tqav.MuteRequest;
import app.vcall.tqav.SetCameraOpenRequest;
import app.vcall.tqav.SetPartnerHlsUrlRequest;
import app.vcall.tqav.VcallResult;
import app.image.AppUtils;

import com.app.common.http.HttpManager;
import com.app.live.activity.VideoDataInfo;
import com.app.live.activity.fragment.LiveVideoPlayerActivity;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.user.login.view.dialog.LoginGuideDialog;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.ralviria.recordlib.service.util.LogHelper;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.grouplive.message.GroupLiveApplyOrCancelData;
import com.torrovex.video.chat.recycler.HeadIcon;
import com.torrovex.video.chat.vcall.basebeam.BaseSevenInformationGroupView;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.cheezbeam.CheezVcallHostControl;
import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezAudienceInviteDialog;
import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezInformationAudienceGroupView;
import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezInformationHostGroupView;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezVcallInviteVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A control class for handling VCall audience in live video.
 */
public class SevenVcallAudienceControl extends CheezVcallRoomControl {

    /**
     * Gift target read by getGiftTarget, which returns null while this is null. initView and
     * resetSelfUser copy pendingUser into it.
     */
    public VCallUser currentUser = null;
    /**
     * The host's VCallUser once initView finds the host's seat; until then a blank VCallUser.
     * setUserAudio compares uids against it to mirror mute onto the host seat's view.
     */
    public VCallUser pendingUser = new VCallUser();
    /**
     * Seat whose user is the stream owner (liveId), set in initView. onUserTalking, setUserAudio,
     * the invite dialog's avatar click and HostSeatClickListener read it.
     */
    public SevenVcallData hostSeatData;
    /** The seats of the call, in server seat order (vcallResult.vcallDataList itself). */
    public List<SevenVcallData> mSevenVcallDataList;
    /**
     * Bound to the main looper, so every request callback and timeoutRunnable runs on the UI
     * thread; reset removes whatever is still queued on it.
     */
    public Handler handler;
    /**
     * Copies of each seat's starting Rect, index-aligned with the seat list; getSeatRect returns
     * them for non-big layouts.
     */
    public List<Rect> defaultRects;
    public boolean isNineMode;
    /**
     * The last apply flag given to sendBeamRequest; while it is true, onApplyClicked offers the
     * cancel dialog instead of a new apply.
     */
    public boolean applying;
    public VcallResult vcallResult;
    /**
     * Seat chosen by onApplyClicked for the next apply, or -1 when there is none; sendApplyRequest
     * and onStreamStatus send it as the seat index.
     */
    public int applyIndex;
    public BaseVcallControl.GiftVcallHostCallback giftCallback;
    public BaseSevenInformationGroupView.ModelClickListener modelClickListener;
    /**
     * Non-null only while an invite dialog is open, which stops onInviteMsg from opening a second
     * one.
     */
    public CheezAudienceInviteDialog inviteDialog;
    /**
     * onApplyClicked builds a new cancel dialog only when this is null; onVcallStop dismisses it
     * when the own call ends.
     */
    public ManagedDialog applyDialog;
    /**
     * Allows one apply or cancel request at a time. sendBeamRequest sets it and drops calls while
     * it is set; ApplyResultRunnable or clearRequestFlag clears it.
     */
    public AtomicBoolean requestInFlight;
    /**
     * Maps seat index to an isAudienceChecked snapshot. initView takes it before setMode and, in
     * single mode, puts the values back on the seats afterwards.
     */
    public Map<Integer, Boolean> audioStates;
    public long vcallStartTime;
    /**
     * Posted 30000 ms after a successful apply to send a cancel; cancelRefresh, and with it each
     * sendBeamRequest, removes it.
     */
    public Runnable timeoutRunnable;
    /**
     * Chooses the onStreamStatus branch: while true, the host is answered through
     * inviteOrCancelUser instead of a seat request. onApplyClicked clears it.
     */
    public boolean hostRequestPending;
    /**
     * Start time from onTimestampUpdate, used as the own seat's lastUpdateTime in onIndexChanged;
     * it stays 0 if no update came first.
     */
    public long startTs;
    /**
     * Own camera state used when taking a seat and when answering the host; an incoming invite and
     * the own call stop both set it to false.
     */
    public boolean selfCameraClosed;

    public SevenVcallAudienceControl(Context context, String channelId, VideoDataInfo videoInfo,
                                     boolean isNineModel, VcallResult vcallResult, Beam9DimensUtils.NineBeamMode beamMode, VCallCallback userListener) {
        this.currentUser = null;
        this.handler = new Handler(Looper.getMainLooper());
        this.defaultRects = new ArrayList<>();
        this.isNineMode = false;
        this.applying = false;
        this.applyIndex = -1;
        this.requestInFlight = new AtomicBoolean(false);
        this.audioStates = new HashMap();
        this.vcallStartTime = 0L;
        this.hostRequestPending = false;
        // Every gifting method answers no; getUserList still returns the seats, sorted on a copy
        // so the live seat list keeps its order.
        this.giftCallback = new BaseVcallControl.GiftVcallHostCallback() {
            public boolean isGiftEnabled() {
                return false;
            }

            public boolean canSendGift(String uid) {
                return false;
            }

            public void onGiftSent(String uid) {
            }

            public UserListBean getUserList() {
                ArrayList resultList = new ArrayList(mSevenVcallDataList);
                Collections.sort(resultList, new Comparator() {
                    public int compare(Object first, Object second) {
                        SevenVcallData firstData = (SevenVcallData) first;
                        SevenVcallData secondData = (SevenVcallData) second;
                        // With both seats non-null and both times non-negative, the longs are cast
                        // to int and subtracted, e.g. 5 and 3 give 2, so the later time sorts
                        // after; any other pair returns 1.
                        return firstData != null && secondData != null && firstData.lastUpdateTime >= 0L && secondData.lastUpdateTime >= 0L ? (int) firstData.lastUpdateTime - (int) secondData.lastUpdateTime : 1;
                    }
                });
                return new UserListBean(resultList, UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_AUDIENCE);
            }
        };
        this.modelClickListener = new BaseSevenInformationGroupView.ModelClickListener() {
            public void onModelClick(View view, int position) {
                // A tap selects only a seat that is in a call and has a user; sendHeadIcon passes
                // that uid on to onSeatUserSelected.
                if (((SevenVcallData) getSeatsCopy(SevenVcallAudienceControl.this).get(position)).vcallIng && mSevenVcallDataList.get(position).vCallUser != null) {
                    SevenVcallAudienceControl.this.sendHeadIcon(mSevenVcallDataList.get(position).vCallUser.uid);
                }
            }

            public boolean onModelTouch(View view, MotionEvent event, int position) {
                // Returns false without a listener, else whatever onTouch3 returns;
                // HostSeatClickListener forwards every host-seat touch here with position 0.
                return getControllerCopy(SevenVcallAudienceControl.this) == null ? false : SevenVcallAudienceControl.this.userListener.onTouch3(view, event);
            }
        };
        this.timeoutRunnable = new Runnable() {
            public void run() {
                // Cancels the pending apply through sendBeamRequest, so it is dropped if another
                // request is still in flight.
                sendApplyRequest(false);
            }
        };
        this.startTs = 0L;
        this.selfCameraClosed = false;
        this.context = context;
        this.uid = channelId;
        this.isNineMode = isNineModel;
        this.videoInfo = videoInfo;
        this.liveId = videoInfo.getUserId();
        this.vcallResult = vcallResult;
        // Outside nine mode the given beam mode is replaced with NINE_MODE.
        if (!isNineModel) {
            beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
        }

        this.beamMode = beamMode;
        this.mSevenVcallDataList = vcallResult.vcallDataList;
        this.userListener = userListener;
        // new Rect copies each seat's rect, so later in-place changes to a seat's Rect object
        // leave the defaults unchanged.
        for (int i = 0; i < this.mSevenVcallDataList.size(); i++) {
            Rect rect = this.mSevenVcallDataList.get(i).rect;
            this.defaultRects.add(i, new Rect(rect));
        }

        // Both fields are static, so the last control built sets them for every user and every log
        // line.
        VCallUser.sEnabled = isNineModel;
        BaseVcallControl.TAG = "SevenVcallAudienceControl";
        KewlLiveLogger.log(BaseVcallControl.TAG, "SevenVcallAudienceControl init : " + this.mSevenVcallDataList);
    }

    @Override
    public int findUserIndex(String uid) {
        for (int i = 0; i < this.mSevenVcallDataList.size(); i++) {
            // A seat matches only once initView has given it a view and it is in a call with a
            // user. Uids compare case-insensitively and the first match wins, so before initView
            // every lookup returns -1.
            if (this.mSevenVcallDataList.get(i).informationGroupView != null &&
                    this.mSevenVcallDataList.get(i).vcallIng &&
                    this.mSevenVcallDataList.get(i).vCallUser != null &&
                    this.mSevenVcallDataList.get(i).vCallUser.uid.equalsIgnoreCase(uid)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * The flag is the apply value: true sends an apply ("1"), false a cancel ("0"), always with
     * the current layoutMode and applyIndex.
     */
    public void sendApplyRequest(boolean isClosed) {
        this.sendBeamRequest(isClosed, this.layoutMode, this.applyIndex);
    }

    @Override
    public boolean onApplyUser(GroupLiveApplyOrCancelData.ApplyUserInfo info) {
        // Goes to the inherited four-argument sendBeamRequest with this channel, seat -1 and the
        // applicant's uid; the method always returns true.
        this.sendBeamRequest(this.uid, -1, info.uid, true);
        return true;
    }

    @Override
    public void onRefresh() {
        this.refreshSeatViews();
    }

    @Override
    public Beam9DimensUtils.NineBeamMode getBeamMode() {
        return this.beamMode;
    }

    @Override
    public String getChannelId() {
        return this.uid;
    }

    @Override
    public BaseVcallControl.GiftVcallHostCallback getGiftCallback() {
        return this.giftCallback;
    }

    @Override
    public void sendHeadIcon(String selectedName) {
        if (this.userListener != null) {
            this.userListener.onSeatUserSelected(selectedName);
        }

    }

    @Override
    public void showUserVcall(int index, String uid, String nick, int level, String faceUrl, long start, boolean cameraOn, boolean audioClosed) {
        // Handles users other than the own uid, whose seat is filled by onIndexChanged; indices
        // outside 0 to 8 are only logged.
        if (!UserSession.instance.getUid().equalsIgnoreCase(uid)) {
            KewlLiveLogger.log(BaseVcallControl.TAG, "showVCallUnion:  index: " + index + "   nick: " + nick + "  uid: " + uid);
            if (index < 9 && index >= 0) {
                VCallUser userInfo = new VCallUser();
                userInfo.nickname = nick;
                userInfo.faceUrl = faceUrl;
                userInfo.level = CommonStrings.concatIntText(level, "");
                userInfo.uid = uid;
                userInfo.mute = audioClosed;
                // A start of 0 uses the seat index as the sort time, e.g. seat 3 gets 3, so such
                // users order by seat among the video tiles.
                if (start == 0L) {
                    this.mSevenVcallDataList.get(index).lastUpdateTime = (long) index;
                } else {
                    this.mSevenVcallDataList.get(index).lastUpdateTime = start;
                }

                this.mSevenVcallDataList.get(index).vCallUser = userInfo;
                this.mSevenVcallDataList.get(index).startVcall();
                boolean isClosedCamera = !cameraOn;
                if (this.mSevenVcallDataList.get(index) != null) {
                    this.mSevenVcallDataList.get(index).cameraClosed = isClosedCamera;
                    this.mSevenVcallDataList.get(index).informationGroupView.setHighlight(!isClosedCamera);
                }

                // The listener gets the new stream count before the seats are laid out again.
                int count = this.countActiveStreams();
                if (this.userListener != null) {
                    this.userListener.onLayoutChanged(count);
                }

                CommonStrings.startLog("观众端收到用户进来更新消息 user").append(userInfo.toString()).toString();
                this.refreshSeatViews();
            } else {
                KewlLiveLogger.log(BaseVcallControl.TAG, "index超过了最大人数:  index: " + index);
            }
        }
    }

    /**
     * Rebuilds the whole seat layout from the seat list. Empty seats are hidden and reset.
     * Occupied seats with an open camera and a non-negative time become video tiles; the rest go
     * into roomUsers. Tiles sort with the own user first, then by ascending lastUpdateTime, and
     * each is placed by getShowRect(tile count, position). Example: the own seat at time 200 and
     * others at 100 and 50 get positions 0, 2 and 1 in a layout of 3.
     */
    public void refreshSeatViews() {
        Map<SevenVcallData, Long> sortMap = new HashMap();
        // roomUsers and the adapter are rebuilt on every call; the old adapter is notified once
        // and then dropped.
        this.roomUsers.clear();
        if (this.userAdapter != null) {
            this.userAdapter.notifyDataSetChanged();
            this.userAdapter = null;
        }

        for (int i = 0; i < this.mSevenVcallDataList.size(); i++) {
            SevenVcallData data = this.mSevenVcallDataList.get(i);
            String seatLog = "reSetCamerEncoderIndex222 key:" + data + "-->" + data.informationGroupView;
            if (data.informationGroupView != null) {
                VCallUser user = data.vCallUser;
                StringBuilder stateLog = CommonStrings.startLog("reSetCamerEncoderIndex333 key:")
                        .append(data.vcallIng).append("-->").append(user != null)
                        .append("-->");
                String state = user != null ? (AppUtils.isEmptyString(user.uid) ? "false" : "true") : "";
                stateLog.append(state).append("-->").append(data.lastUpdateTime).toString();
                // A seat counts as empty when it is not in a call, has no user, or its user's uid
                // is empty.
                if (!data.vcallIng || user == null || AppUtils.isEmptyString(user.uid)) {
                    data.informationGroupView.setVisibility(View.GONE);
                    data.reset();
                } else {
                    if (this.userListener != null) {
                        this.userListener.onCameraChanged(user.uid, !data.cameraClosed);
                    }

                    user.cameraOpen = !data.cameraClosed;
                    if (data.lastUpdateTime >= 0L && !data.cameraClosed) {
                        sortMap.put(data, data.lastUpdateTime);
                    } else {
                        // Users listed without video keep their first non-zero start time; a 0 is
                        // filled from the seat's lastUpdateTime.
                        if (user.startTs == 0) {
                            user.startTs = data.lastUpdateTime;
                        }

                        this.roomUsers.add(user);
                    }
                }
            }
        }

        CommonStrings.startLog("reSetCamerEncoderIndex key:").append(sortMap.size()).toString();
        Set<Map.Entry<SevenVcallData, Long>> entrySet = sortMap.entrySet();
        List<Map.Entry<SevenVcallData, Long>> entryList = new ArrayList(entrySet);
        Collections.sort(entryList, new Comparator() {
            public int compare(Object o1, Object o2) {
                Map.Entry<SevenVcallData, Long> entry1 = (Map.Entry<SevenVcallData, Long>) o1;
                Map.Entry<SevenVcallData, Long> entry2 = (Map.Entry<SevenVcallData, Long>) o2;
                int result;
                // The own user sorts first on whichever side it appears; everyone else compares
                // their Long times.
                if (entry1.getKey().vCallUser != null && entry1.getKey().vCallUser.uid.equalsIgnoreCase(UserSession.instance.getUid())) {
                    result = -1;
                } else if (entry2.getKey().vCallUser != null && entry2.getKey().vCallUser.uid.equalsIgnoreCase(UserSession.instance.getUid())) {
                    result = 1;
                } else {
                    result = entry1.getValue().compareTo(entry2.getValue());
                }
                return result;
            }
        });
        String countLog = "reSetCamerEncoderIndex key:" + entryList.size();
        int index = 0;

        for (Iterator iterator = entryList.iterator(); iterator.hasNext(); ++index) {
            Map.Entry<SevenVcallData, Long> entry = (Map.Entry) iterator.next();
            SevenVcallData key = entry.getKey();
            Long value = entry.getValue();
            CommonStrings.startLog("key:").append(key.vCallUser.uid).append("-->value:").append(value).toString();
            if (this.userListener != null) {
                // Each tile's position and uid go to onError before its view is placed.
                this.userListener.onError(index, key.vCallUser.uid);
            }

            int size = entryList.size();
            // The stream owner's seat is placed even when vcallIng is false; other seats need
            // vcallIng and a user, and are restarted with startVcall.
            if (key.vCallUser.uid.equalsIgnoreCase(this.liveId)) {
                Rect rect = this.getShowRect(size, index);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
                layoutParams.setMarginStart(rect.left);
                layoutParams.topMargin = rect.top;
                key.informationGroupView.setLayoutParams(layoutParams);
                key.informationGroupView.setVisibility(View.VISIBLE);
                key.setRect(rect);
            } else if (key.vcallIng && key.vCallUser != null) {
                Rect rect = this.getShowRect(size, index);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(rect.width(), rect.height());
                layoutParams.setMarginStart(rect.left);
                layoutParams.topMargin = rect.top;
                key.informationGroupView.setLayoutParams(layoutParams);
                key.informationGroupView.setVisibility(View.VISIBLE);
                key.setRect(rect);
                key.startVcall();
            }
        }
        // layoutUsers gets the non-video users together with the number of video tiles just
        // placed.
        this.layoutUsers(this.roomUsers, entryList.size());
    }

    /**
     * The host's talking state goes to hostSeatData's view, anyone else's to the seat
     * findUserIndex finds. Unknown uids reach only the listener and setUserCameraOff.
     */
    public void onUserTalking(boolean talking, String uid) {
        if (uid.equals(this.videoInfo.getUserId())) {
            if (this.hostSeatData != null && this.hostSeatData.informationGroupView != null) {
                this.hostSeatData.informationGroupView.setTalking(talking);
            }
        } else {
            int index = this.findUserIndex(uid);
            if (index != -1) {
                this.mSevenVcallDataList.get(index).informationGroupView.setTalking(talking);
            }
        }

        if (this.userListener != null) {
            this.userListener.onMuteChanged(uid, talking, false);
        }

        this.setUserCameraOff(talking, uid);
    }

    @Override
    public void initView(ViewGroup rootLayout) {
        // Nothing is built without a vcallResult. Every seat first gets a zero-size view, and
        // occupied seats are then sized from getSeatRect at their display index.
        if (this.vcallResult != null) {
            this.container = (FrameLayout) rootLayout.findViewById(R.id.vcall_union_viewstub);
            this.overlayLayout = (FrameLayout) this.container.findViewById(R.id.vcall_radian_bg);
            this.userRecycler = (RecyclerView) this.container.findViewById(R.id.recyclerview_audio_users);
            this.hintView = (TextView) this.container.findViewById(R.id.tv_bottom_bcg);
            this.hintView.setOnClickListener((View.OnClickListener) null);
            boolean isVoiceModel = this.vcallType == BaseVcallControl.VCALL_NINE_TYPE.VOICE;

            for (int i = 0; i < this.mSevenVcallDataList.size(); ++i) {
                SevenVcallData vcallData = this.mSevenVcallDataList.get(i);
                if (vcallData != null) {
                    Context context = this.context;
                    VCallUser vcallUser;
                    if (vcallData.informationGroupView == null) {
                        // A view is created only for a seat that has none.
                        vcallData.informationGroupView = new CheezInformationAudienceGroupView(context);
                        vcallData.informationGroupView.setPostion(vcallData.position);
                        vcallData.informationGroupView.setVoiceMode(isVoiceModel);
                    }

                    vcallData.informationGroupView.initListener(this.modelClickListener, false);
                    BaseVcallControl.VCALL_NINE_TYPE seatType = BaseVcallControl.VCALL_NINE_TYPE.VOICE;
                    FrameLayout.LayoutParams initialParam = new FrameLayout.LayoutParams(0, 0);
                    initialParam.setMarginStart(0);
                    initialParam.topMargin = 0;
                    vcallData.informationGroupView.setLayoutParams(initialParam);
                    // Index 0 puts each seat view below the container's existing children.
                    this.container.addView(vcallData.informationGroupView, 0);
                    // getSeatRect works in display slots, so the list index goes through
                    // toDisplayIndex first.
                    int displayIndex = Beam9DimensUtils.toDisplayIndex(this.beamMode, i);
                    if ((vcallUser = vcallData.vCallUser) != null && !this.liveId.equalsIgnoreCase(vcallUser.uid) && vcallData.vcallIng) {
                        Rect rect = this.getSeatRect(displayIndex, this.isNineMode);
                        CommonStrings.concatIntTagged("SevenVCallUserQueryMessage:  index:  ", displayIndex);
                        if (rect != null) {
                            vcallData.informationGroupView.setClipBounds(rect, !vcallData.cameraClosed);
                            vcallData.setRect(rect);
                        }

                        KewlLiveLogger.log(BaseVcallControl.TAG, "show user : isvcall  index : " + vcallData.position + " uid : " + vcallData.vCallUser.uid);
                        if (vcallData.vCallUser.mute) {
                            vcallData.informationGroupView.setAudioShow(true);
                        } else {
                            vcallData.informationGroupView.setAudioShow(false);
                        }

                        vcallData.startVcall();
                        // In VOICE calls seats are never highlighted; in other calls the highlight
                        // follows the open camera.
                        if (this.vcallType == BaseVcallControl.VCALL_NINE_TYPE.VOICE) {
                            vcallData.informationGroupView.setHighlight(false);
                        } else {
                            vcallData.informationGroupView.setHighlight(!vcallData.cameraClosed);
                        }

                        this.userListener.onPositionUpdate(vcallData);
                    } else if ((vcallUser = vcallData.vCallUser) != null && this.liveId.equalsIgnoreCase(vcallUser.uid) && vcallData.vcallIng) {
                        Rect hostRect = this.getSeatRect(displayIndex, this.isNineMode);
                        if (vcallUser != null && AppUtils.isEmptyString(vcallUser.uid)) {
                            vcallUser.uid = this.videoInfo.getUserId();
                            vcallUser.nickname = this.videoInfo.getUserName();
                            vcallUser.faceUrl = this.videoInfo.getUserFace();
                        }

                        vcallData.setRect(hostRect);
                        CheezInformationHostGroupView hostGroupView = new CheezInformationHostGroupView(this.context);
                        hostGroupView.setVoiceMode(this.vcallType == BaseVcallControl.VCALL_NINE_TYPE.VOICE);
                        if (this.vcallType == BaseVcallControl.VCALL_NINE_TYPE.VOICE) {
                            hostGroupView.setHighlight(false);
                        } else {
                            hostGroupView.setHighlight(!vcallData.cameraClosed);
                        }

                        FrameLayout.LayoutParams hostParam = new FrameLayout.LayoutParams(hostRect.width(), hostRect.height());
                        hostParam.setMarginStart(hostRect.left);
                        // Only the start margin is set here; the top margin stays 0.
                        hostGroupView.setLayoutParams(hostParam);
                        hostGroupView.setVisibility(View.VISIBLE);
                        hostGroupView.setAudioShow(vcallData.vCallUser.mute);
                        vcallData.setInformationGroupView(hostGroupView);
                        vcallData.informationGroupView.setClipBounds(vcallData.rect, !vcallData.cameraClosed);
                        BaseVcallControl.VCALL_NINE_TYPE hostSeatType = BaseVcallControl.VCALL_NINE_TYPE.VOICE;
                        this.container.addView(hostGroupView, 0);
                        this.hostSeatData = vcallData;
                        HostSeatClickListener hostSeatListener = new HostSeatClickListener(this);
                        hostGroupView.setOnClickListener(hostSeatListener);
                        hostGroupView.setOnTouchListener(hostSeatListener);
                        this.pendingUser = vcallUser;
                    }

                    // Snapshot taken before the setMode call below and restored only in single
                    // mode.
                    this.audioStates.put(i, vcallData.isAudienceChecked());
                }
            }

            this.refreshSeatViews();
            // pendingUser is the host's user if a host seat was found, else the blank VCallUser
            // set at construction.
            this.currentUser = this.pendingUser;
            // With first set to true, setMode shows no toast but still sends a cancel through
            // sendApplyRequest(false).
            this.setMode(this.vcallResult.joinType, (VcallControlListener) null, true);
            if (this.isSingleMode()) {
                for (int i = 0; i < this.mSevenVcallDataList.size(); ++i) {
                    this.mSevenVcallDataList.get(i).audienceChecked = this.audioStates.get(i);
                }
            }

        }
    }

    @Override
    public void onIndexChanged(int roleIndex) {
        LogHelper.d("onVcallCome", "showSelfData, index: " + roleIndex);
        // roleIndex is the server's seat for this user. Only 0 to 8 is accepted, and a seat that
        // already has a user is left alone.
        if (roleIndex < 9 && roleIndex >= 0) {
            SevenVcallData vcallData = this.mSevenVcallDataList.get(roleIndex);
            if (vcallData.vCallUser != null) {
                return;
            }

            VCallUser selfUser = new VCallUser();
            selfUser.uid = UserSession.instance.getUid();
            selfUser.level = CommonStrings.appendLongText(new StringBuilder(), UserSession.instance.getAccount().level, "");
            selfUser.faceUrl = UserSession.instance.getAccount().face;
            selfUser.anchorLevel = UserSession.instance.getAccount().anchorLevel;
            selfUser.nickname = UserSession.instance.getAccount().nickname;
            // XOR with true negates, so cameraOpen is the opposite of selfCameraClosed.
            selfUser.cameraOpen = this.selfCameraClosed ^ true;
            vcallData.vCallUser = selfUser;
            vcallData.vcallIng = true;
            // startTs comes from onTimestampUpdate, which must arrive first for this seat to sort
            // by its real start time.
            vcallData.lastUpdateTime = this.startTs;
            vcallData.cameraClosed = this.selfCameraClosed;
            vcallData.startVcall();
            if (vcallData.informationGroupView != null) {
                vcallData.informationGroupView.setHighlight(!this.selfCameraClosed);
            }

            this.refreshSeatViews();
            // onVoiceChanged gets the camera-closed state, as in CameraRequestRunnable, which also
            // passes the new closed state.
            if (this.userListener != null) {
                this.userListener.onSpeakingChanged(selfUser.mute);
                this.userListener.onVoiceChanged(this.selfCameraClosed);
            }

            for (int j = 0; j < this.stateListeners.size(); ++j) {
                this.stateListeners.get(j).onUserCameraChanged(UserSession.instance.getUid(), this.selfCameraClosed);
            }

            HiveReport report = HiveReport.createHiveReport("kewl_mliveroom_70002");
            String reportValue = UserSession.instance.getUid();
            if (reportValue == null) {
                reportValue = "";
            }

            report.putSanitizedString("userid2", reportValue);
            reportValue = this.uid;
            if (reportValue == null) {
                reportValue = "";
            }

            report.putSanitizedString("liveid2", reportValue);
            long eventValue = UserSession.instance.getAccount().level;
            report.values.put("level", eventValue);
            report.values.put("types", 3);
            report.values.put("kid", 2);
            CommonStrings.setFormValue(1, report.values, "form", report);
            // isReady makes onApplyClicked show the accept guide instead of applying again;
            // onVcallStop clears it.
            this.isReady = true;
            // Start of the call, used by onVcallStop to compute the call's duration.
            this.vcallStartTime = System.currentTimeMillis();
            int count = this.countActiveStreams();
            if (this.userListener != null) {
                this.userListener.onLayoutChanged(count);
            }

            VcallReporter.reportTaskResult(this.uid, UserSession.instance.getUid(), "4", "1");
        } else {
            KewlLiveLogger.log(BaseVcallControl.TAG, "index超过了最大人数:  index: " + roleIndex);
        }
    }

    @Override
    public void reset() {
        // The cancel is sent before the handler is cleared and the listener dropped. The timeout
        // is removed, and the later ApplyResultRunnable finds no listener to call.
        super.reset();
        this.sendApplyRequest(false);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages((Object) null);
        }

        if (this.userListener != null) {
            this.userListener = null;
        }
    }

    @Override
    public void onTimestampUpdate(int roleIndex, long startTs) {
        // Only the time is kept; roleIndex is ignored.
        String bindLog = "bindSelfData:  " + startTs + "   vcallStartTS: ";
        this.startTs = startTs;
    }

    @Override
    public void onMuteMsg(SevenUserMuteMsgContent msg) {
        // Own mute changes come back through MicRequestRunnable. This handles other users,
        // treating type 1 as muted and any other type as unmuted.
        if (!TextUtils.equals(msg.getUid(), UserSession.instance.getUid())) {
            KewlLiveLogger.log(BaseVcallControl.TAG, "setMuteState:  msg: " + msg);
            int index = this.findUserIndex(msg.getUid());
            if (index != -1) {
                this.setUserAudio(msg.getUid(), index, msg.getType() == 1);
            }

        }
    }

    @Override
    public void setUserAudio(String uid, int seat, boolean mute) {
        // Seats without a user are skipped; when uid matches pendingUser, the host's view mirrors
        // the state.
        VCallUser user = this.mSevenVcallDataList.get(seat).vCallUser;
        if (user != null) {
            this.mSevenVcallDataList.get(seat).informationGroupView.setAudioShow(mute);
            user.mute = mute;
            if (uid.equals(this.pendingUser.uid)) {
                this.hostSeatData.informationGroupView.setAudioShow(mute);
            }

            for (int i = 0; i < this.stateListeners.size(); ++i) {
                this.stateListeners.get(i).onUserMuteChanged(uid, mute);
            }

            this.setUserMuted(mute, uid);
        }
    }

    @Override
    public void onUserStateChanged(int roleIndex, boolean audioState, int nineJoinType) {
        // Acts only in single mode with join type 1, and only for an index inside the list.
        if (this.isSingleMode() && nineJoinType == 1 && this.mSevenVcallDataList != null &&
                this.mSevenVcallDataList.size() > roleIndex &&
                this.mSevenVcallDataList.get(roleIndex) != null) {
            this.mSevenVcallDataList.get(roleIndex).audienceChecked = audioState;
        }

    }

    /**
     * One slotCount is shared by all uids. A sample at or above threshold resets it and marks
     * talking; a sample below counts up and, from the third quiet sample on, marks silence. With
     * threshold 10, samples 12, 5, 5, 5 give talking, nothing, nothing, silence.
     */
    public void onTalkingVolume(String uid, int volume, int threshold) {
        if (volume >= threshold) {
            this.slotCount = 0;
            this.onUserTalking(true, uid);
        } else {
            ++this.slotCount;
            if (this.slotCount >= 3) {
                this.onUserTalking(false, uid);
            }
        }

    }

    public void cancelRefresh() {
        this.handler.removeCallbacks(this.timeoutRunnable);
    }

    @Override
    public void onBeamModeChanged(Beam9DimensUtils.NineBeamMode model, BeamCallback callback) {
        this.beamMode = model;
        // The BeamCallback is never called; only the listener gets the stream count.
        int count = this.countActiveStreams();
        if (this.userListener != null) {
            this.userListener.onLayoutChanged(count);
        }

    }

    @Override
    public void switchCamera(boolean isClosed, String uid) {
        // Own camera changes come through CameraRequestRunnable. For other users the seat, its
        // view and the listeners take the new state, then the layout refreshes.
        if (!TextUtils.equals(uid, UserSession.instance.getUid())) {
            String closeLog = "switchUserCameraSwitch:      isClose audie  " + isClosed;
            String uidLog = "switchUserCameraSwitch:      uid  audie   " + uid;
            int index = this.findUserIndex(uid);
            CommonStrings.concatIntTagged("switchUserCameraSwitch:      index  audie   ", index);
            if (index >= 0) {
                SevenVcallData data = this.mSevenVcallDataList.get(index);
                CommonStrings.startLog("switchUserCameraSwitch:      mSevenVcallDataList    audie  ").append(this.mSevenVcallDataList).toString();
                if (data != null) {
                    data.cameraClosed = isClosed;
                    data.informationGroupView.setAudioShow(data.vCallUser.mute);
                    data.informationGroupView.setHighlight(!isClosed);
                    data.informationGroupView.setClipBounds(data.rect, !isClosed);
                }

                for (int i = 0; i < this.stateListeners.size(); ++i) {
                    this.stateListeners.get(i).onUserCameraChanged(uid, isClosed);
                }

                this.refreshSeatViews();
            }

        }
    }

    @Override
    public void setSlotBackground(int resId) {
        if (this.container != null) {
            this.container.setBackgroundResource(resId);
        }

    }

    @Override
    public void onLayoutChanged() {
        int count = this.countActiveStreams();
        if (this.userListener != null) {
            this.userListener.onLayoutChanged(count);
        }

    }

    /**
     * Checked in order: single mode only shows a toast, an active own call shows the accept guide,
     * and a guest gets the login guide. Only after those is an apply or a cancel prepared.
     */
    public void onApplyClicked() {
        super.onApplyClicked();
        if (this.userListener != null) {
            this.userListener.onRecordingChanged(false);
        }

        if (this.isSingleMode()) {
            Toast.makeText(this.context, R.string.vcall_close_apply_toast, Toast.LENGTH_SHORT).show();
        } else if (this.isReady) {
            ToastUtils.showToastRes(this.context, R.string.vcall_audience_accept_guide, 1);
        } else if (UserSession.instance.isGuest()) {
            if (this.context instanceof Activity) {
                LoginGuideDialog.showGuide((Activity) this.context, "6");
            }

        } else {
            BaseVcallControl.VCALL_NINE_TYPE voiceType = BaseVcallControl.VCALL_NINE_TYPE.VOICE;
            byte reportType = 4;
            logVcallEvent(this.uid, false, 12, this.vcallType == voiceType ? 4 : 3, this.isSingleMode());

            if (!this.applying) {
                // Picks the first seat that is free (not in a call, or without a user) and not
                // audience-checked; -1 if none.
                int index = -1;

                for (int i = 0; i < this.mSevenVcallDataList.size(); ++i) {
                    if (this.mSevenVcallDataList.get(i) != null &&
                            (!this.mSevenVcallDataList.get(i).vcallIng ||
                                    this.mSevenVcallDataList.get(i).vCallUser == null) &&
                            !this.mSevenVcallDataList.get(i).isAudienceChecked()) {
                        index = i;
                        break;
                    }
                }

                this.applyIndex = index;
                if (this.isSingleMode() && this.applyIndex == -1) {
                    ToastUtils.showToast(AppState.application,
                            AppState.application.getString(R.string.nine_free_audience_apply_havepeo), 0);
                } else if (this.isReady) {
                    ToastUtils.showToastRes(this.context, R.string.vcall_audience_accept_guide, 1);
                    this.applyIndex = -1;
                } else if (this.countActiveStreams() >= this.beamMode.getMaxNum()) {
                    this.applyIndex = -1;
                    ToastUtils.showToastRes(this.context, R.string.seven_link_full, 1);
                } else {
                    // No request is sent here. Scrolling is locked and the listener's onStart5
                    // runs, with hostRequestPending cleared so onStreamStatus takes the
                    // seat-request branch. context must be a LiveVideoPlayerActivity.
                    String applyLog = "doApply:  " + this.applyIndex;
                    KewlLiveLogger.log(BaseVcallControl.TAG, applyLog);
                    ((LiveVideoPlayerActivity) this.context).getCurrentFragment().updateScrollState(false);
                    if (this.userListener != null) {
                        this.hostRequestPending = false;
                        this.userListener.onStart5();
                    }

                    logVcallEvent(this.uid, false, 13,
                            this.vcallType != BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 3 : reportType, this.isSingleMode());
                }
            } else if (this.applyDialog == null) {
                AlertDialog2.Builder builder = new AlertDialog2.Builder(this.context);
                builder.setMessage(R.string.live_stop_confirm_msg);
                // The resource message set above is replaced by this string in the builder's
                // params.
                builder.params.message = this.context.getResources().getString(R.string.applycanel_des);
                builder.setPositiveButton(R.string.yes, new DialogConfirmClickListener(this));
                builder.setNegativeButton(R.string.no, new DialogDismissClickListener(this));
                this.applyDialog = builder.create();
                this.applyDialog.setOnDismissListener(new DialogDismissListener(this));
                this.applyDialog.show();
            }
        }
    }

    /**
     * Writes one kewl_mliveroom_log event. Null ids become empty strings, kid is 1 for sender
     * actions and 2 otherwise, and pattern is 2 in single mode, else 1.
     */
    public static void logVcallEvent(String originStreamId, boolean isSenderAction, int eventType, int connType, boolean isSingleMode) {
        HiveReport report = HiveReport.createHiveReport("kewl_mliveroom_log");
        String reportValue = UserSession.instance.getUid();
        if (reportValue == null) {
            reportValue = "";
        }

        report.putSanitizedString("userid2", reportValue);
        reportValue = originStreamId;
        if (originStreamId == null) {
            reportValue = "";
        }

        report.putSanitizedString("liveid2", reportValue);
        long eventValue = UserSession.instance.getAccount().level;
        report.values.put("level", eventValue);
        report.values.put("types", connType);
        int sourceType = 2;
        if (isSenderAction) {
            sourceType = 1;
        }

        report.values.put("kid", sourceType);
        report.values.put("logs", eventType);
        report.values.put("pattern", isSingleMode ? 2 : 1);
        report.putSanitizedString("uidb", "1");
        report.flush();
    }

    public void resetSelfUser() {
        this.currentUser = this.pendingUser;
    }

    @Override
    public void onStreamStatus(boolean permission, boolean current) {
        // A pending host request answers the host with the current camera state. Otherwise, when
        // current is true, the seat request goes out with the permission as the apply flag;
        // otherwise the listener only hears the permission.
        if (this.hostRequestPending) {
            this.inviteOrCancelUser(permission, UserSession.instance.getUid(), false, !this.selfCameraClosed, new CheezVcallHostControl.VcallEventListener() {
                public void onVcallEvent(int type, boolean success, String failure) {
                }
            });
        } else if (current) {
            this.sendBeamRequest(permission, this.layoutMode, this.applyIndex);
        } else if (this.userListener != null) {
            this.userListener.onOwnerChanged(permission);
        }

    }

    @Override
    public SendGiftTargetInfo getGiftTarget() {
        // Returns null until initView or resetSelfUser sets currentUser.
        if (this.currentUser != null) {
            SendGiftTargetInfo giftTargetInfo = new SendGiftTargetInfo();
            giftTargetInfo.setHeadUrl(this.currentUser.faceUrl);
            giftTargetInfo.setName(this.currentUser.nickname);
            giftTargetInfo.setUid(this.currentUser.uid);
            giftTargetInfo.setVid(this.uid);
            giftTargetInfo.setGiftType(CommonsSDK.GiftType.VCALL);
            giftTargetInfo.setTimestamp((long) this.currentUser.anchorLevel);

            // Both parses share one try, so if verifyType fails, level is not parsed either;
            // verifyType "2" with level "x" sets the count only.
            try {
                giftTargetInfo.setCount(Integer.parseInt(this.currentUser.verifyType));
                giftTargetInfo.setSequence(Long.parseLong(this.currentUser.level));
            } catch (Exception ignored) {
            }

            return giftTargetInfo;
        } else {
            return null;
        }
    }

    @Override
    public boolean isUserAbsent(String uid) {
        // Every uid is reported absent.
        return true;
    }

    @Override
    public int countActiveStreams() {
        return super.countActiveStreams();
    }

    @Override
    public void clearViews(ViewGroup sceneLayout) {
        // Clears the given layout, not this control's container.
        sceneLayout.removeAllViews();
    }

    /**
     * Handles when the user stops their VCall (the room's chat fragment tells it, removeVcallUser).
     */
    @Override
    public void onVcallStop(String uid) {
        // The index is taken before the reset, so the own-user block below runs only if the user
        // held a seat.
        int index = this.findUserIndex(uid);
        if (index != -1) {
            KewlLiveLogger.log(BaseVcallControl.TAG, "vcallStop  XXX确实走了data:" + "  { " + this.mSevenVcallDataList.get(index) + " }  userId:  { " + uid + " }");
            this.mSevenVcallDataList.get(index).reset();
        }

        // The refresh and the layout count run for any uid, whether or not a seat was found.
        this.refreshSeatViews();
        if (this.userListener != null) {
            this.userListener.onLayoutChanged(this.countActiveStreams());
        }

        if (UserSession.instance.getUid().equalsIgnoreCase(uid) && index != -1) {
            // Dismiss the application dialog if it's shown
            if (applyDialog != null) {
                applyDialog.dismiss();
            }
            // Reset state variables
            selfCameraClosed = false;
            isReady = false;
            applying = false;
            LogHelper.d("onVcallCome", "stopVCall");
            // Calculate the call duration and report the event
            long vcallTimeDiff = System.currentTimeMillis() - vcallStartTime;
            // vcallTimeDiff is the time in ms since vcallStartTime, which restarts here. For
            // example, 125000 ms also goes to VcallReporter as 125 seconds.
            vcallStartTime = System.currentTimeMillis();
            HiveReport reportEvent = HiveReport.createHiveReport("kewl_mliveroom_70001");
            String userIdPart = UserSession.instance.getUid();
            if (userIdPart == null) {
                userIdPart = "";
            }
            reportEvent.putSanitizedString("userid2", userIdPart);
            String liveIdPart = this.uid;
            if (liveIdPart == null) {
                liveIdPart = "";
            }
            reportEvent.putSanitizedString("liveid2", liveIdPart);

            long levelValue = UserSession.instance.getAccount().level;
            reportEvent.values.put("level", levelValue);
            reportEvent.values.put("types", 3);
            reportEvent.values.put("kid", 2);
            // form is 1 for non-voice calls and 2 for VOICE.
            int patternValue = this.vcallType != BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 1 : 2;
            reportEvent.values.put("form", patternValue);
            reportEvent.values.put("times", vcallTimeDiff);
            reportEvent.flush();
            // Report task result using VcallReporter
            VcallReporter.reportTaskResult(this.uid, UserSession.instance.getUid(), "5",
                    CommonStrings.startLog("").append(vcallTimeDiff / 1000).toString());
            // Notify state listeners about user camera and audio changes
            for (int listenerIndex = 0; listenerIndex < this.stateListeners.size(); ++listenerIndex) {
                // Listeners hear both camera and mute as false for the leaving user.
                this.stateListeners.get(listenerIndex).onUserCameraChanged(uid, false);
                this.stateListeners.get(listenerIndex).onUserMuteChanged(uid, false);
            }
            // Send request to end the user
            EndUserRequest cancelRequest = new EndUserRequest(true, this.uid, uid, new ResultCallback() {
                @Override
                public void onResult(int resultCode, Object object) {
                }
            });
            HttpManager.getInstance().send(cancelRequest);
        }
    }

    /**
     * Handles the invitation message for audience
     * @param update Audience update message
     */
    @Override
    public void onInviteMsg(CheezVcallInviteVcallMsgContent update) {
        // When the viewer is the stream owner, an agreed invite sends a seat request for the
        // invited uid with its camera state.
        if (this.videoInfo.getUserId().equalsIgnoreCase(UserSession.instance.getUid())) {
            // Handle the case when the user is the host
            if (update.getTypeIsAgree()) {
                this.sendBeamRequest(this.uid, -1, update.getUid(), update.isCameraOn());
                VcallReporter.reportTaskResult(this.uid, update.getUid(), "2", "1");
            }
        } else {
            // Handle the case when the user is the audience and creates an invite dialog
            if (update.getTypeIsAgree() && this.inviteDialog == null) {
                // On dismiss, the host gets a refusal only while notifyOnDismiss is set; on
                // cancel, the dialog is just forgotten.
                this.inviteDialog = new CheezAudienceInviteDialog(this.context, this.videoInfo);
                this.inviteDialog.show();
                this.inviteDialog.userDismissListener = new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialog) {
                        if (inviteDialog != null && inviteDialog.notifyOnDismiss) {
                            inviteOrCancelUser(false, UserSession.instance.getUid(), false, true, new CheezVcallHostControl.VcallEventListener() {
                                public void onVcallEvent(int what, boolean success, String message) {
                                }
                            });
                        }
                        inviteDialog = null;
                    }
                };
                // Set a cancel listener for the invite dialog
                this.inviteDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        inviteDialog = null;
                    }
                });
                // An invite starts with the camera open.
                this.selfCameraClosed = false;
                // Set the action listener for the invite dialog
                this.inviteDialog.listener = new InviteActionHandler() {
                    @Override
                    public void onAvatarClick() {
                        // Needs hostSeatData, which only initView sets.
                        HeadIcon headIcon = new HeadIcon(hostSeatData.vCallUser.uid, hostSeatData.vCallUser.nickname,
                                hostSeatData.vCallUser.faceUrl, (String) null, 2, 0);
                        if (userListener != null) {
                            userListener.onHeadIconClick(headIcon);
                        }
                    }
                };
            } else if (!update.getTypeIsAgree() && this.inviteDialog != null) {
                // notifyOnDismiss is cleared first, so the dismiss listener sends no refusal for a
                // withdrawn invite.
                this.inviteDialog.notifyOnDismiss = false;
                this.inviteDialog.dismiss();
            }
        }
    }

    @Override
    public boolean requestHostInvite() {
        // Toggles the own mic. Returns false while a mute request is out (isAudioEnabled, cleared
        // by MicRequestRunnable) and true when the user holds no seat. Otherwise it returns the
        // opposite of the current mute, and sends that current value to both the request and the
        // callback, which sets the opposite on success.
        if (isAudioEnabled) {
            return false;
        } else {
            int index = this.findUserIndex(UserSession.instance.getUid());
            if (index < 0) {
                return true;
            } else {
                isAudioEnabled = true;
                final boolean mute = this.mSevenVcallDataList.get(index).vCallUser.mute;
                MuteRequest req = new MuteRequest(true, mute, this.uid, UserSession.instance.getUid(), "8", true,
                        new MicRequestCallback(this, index, mute));
                HttpManager.getInstance().send(req);
                return !mute;
            }
        }
    }

    public Rect getSeatRect(int showIndex, boolean big) {
        // Non-big layouts use the seat's default rect; a big layout, or a null default, uses
        // getShowRect with the current stream count.
        if (!big) {
            Rect rect = this.defaultRects.get(showIndex);
            if (rect != null) {
                return rect;
            }
        }
        return getShowRect(this.countActiveStreams(), showIndex);
    }

    @Override
    public boolean toggleHostCamera() {
        // Toggles the own camera. isHosting marks a request in flight until CameraRequestRunnable
        // clears it. Returns true while busy or unseated, else whether the camera was open before
        // the toggle.
        if (isHosting) {
            return true;
        } else {
            int index = this.findUserIndex(UserSession.instance.getUid());
            if (index < 0) {
                return true;
            } else {
                isHosting = true;
                final SevenVcallData seat = this.mSevenVcallDataList.get(index);
                final boolean closed = seat.cameraClosed;
                SetCameraOpenRequest req = new SetCameraOpenRequest(true, this.uid, closed,
                        new CameraRequestCallback(this, seat, closed));
                HttpManager.getInstance().send(req);
                return !closed;
            }
        }
    }

    @Override
    public void askUserToEnd(final String uid, SevenVcallData seat, boolean force) {
        String endLog = "askUserToEnd ::  userId: " + uid + "  vcallData:  " + seat;
        // The listener gets the user's name and face before the seat is reset. Then an end request
        // and an empty partner HLS url are sent, and the view is hidden.
        if (seat != null) {
            if (this.userListener != null) {
                VCallUser user = seat.vCallUser;
                this.userListener.onInviteResult(uid, user.nickname, user.faceUrl);
            }

            seat.reset();
            EndUserRequest cancelRequest = new EndUserRequest(true, this.uid, uid, (ResultCallback) null);
            HttpManager.getInstance().send(cancelRequest);
            SetPartnerHlsUrlRequest hlsRequest = new SetPartnerHlsUrlRequest(true, this.uid, "", uid,
                    this.videoInfo.getIsTcLine(), false, null);
            HttpManager.getInstance().send(hlsRequest);
            seat.informationGroupView.setVisibility(View.GONE);
        }
    }

    public void clearRequestFlag() {
        // Frees the apply guard without a result, so the next sendBeamRequest goes out.
        this.requestInFlight.compareAndSet(true, false);
    }

    public void stopOtherSeats() {
        // Resets every occupied seat except defaultIndex. No refresh follows, so the views change
        // only at the next refreshSeatViews.
        for (int i = 0; i < this.mSevenVcallDataList.size(); ++i) {
            if (i != Beam9DimensUtils.defaultIndex && this.mSevenVcallDataList.get(i).vcallIng &&
                    this.mSevenVcallDataList.get(i).vCallUser != null) {
                this.mSevenVcallDataList.get(i).reset();
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.container != null) {
            this.container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    public void setContainerVisible(boolean visible) {
        // Unlike setVisible, this needs initView to have set container.
        this.container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearBackground() {
        if (this.container != null) {
            // Resource 0 removes the background.
            this.container.setBackgroundResource(0);
        }

    }

    /**
     * Does nothing; the channel id set in the constructor stays.
     */
    @Override
    public void setUid(String uid) {
    }

    public final void sendBeamRequest(boolean apply, int joinType, int seatIndex) {
        // Calls made while a request is in flight are dropped, not queued. Each sent request first
        // removes any pending timeout, so an old timeout cannot cancel the new request.
        if (!this.requestInFlight.get()) {
            this.applying = apply;
            this.requestInFlight.compareAndSet(false, true);
            this.cancelRefresh();
            ApplyOrCancelRequest request = new ApplyOrCancelRequest("8", this.uid, "", apply ? "1" : "0", joinType, seatIndex, new ApplyRequestCallback(this, apply));
            HttpManager.getInstance().send(request);
        }

    }

    @Override
    public void setMode(int joinType, VcallControlListener listener, boolean first) {
        super.setMode(joinType, listener, first);
        // Each mode change cancels any pending apply.
        this.sendApplyRequest(false);
        String modeLog = "switchJoinTypeView:  nineJoinType: " + joinType + "   first: " + first;
        KewlLiveLogger.log(BaseVcallControl.TAG, modeLog);
        boolean localVisible;
        if (this.userListener != null) {
            localVisible = this.userListener.isLocalVisible();
        } else {
            localVisible = true;
        }

        // applying is cleared when the listener reports local visibility, or when there is no
        // listener.
        if (localVisible) {
            this.applying = false;
        }

        // The first call shows no toast. Later calls toast by join type: 1 shows the close
        // message, any other type the open one.
        if (!first) {
            if (joinType == 1) {
                Toast.makeText(this.context, R.string.vcall_close_apply_toast, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.context, R.string.vcall_open_apply_toast, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Both seat getters return the live seat list itself, not a copy.
     */
    public static List getSeats(SevenVcallAudienceControl ctrl) {
        return ctrl.mSevenVcallDataList;
    }

    /**
     * All three controller getters return the same userListener.
     */
    public static VCallCallback getControllerCopy(SevenVcallAudienceControl ctrl) {
        return ctrl.userListener;
    }

    public static VCallCallback getControllerRef(SevenVcallAudienceControl ctrl) {
        return ctrl.userListener;
    }

    public static VCallCallback getController(SevenVcallAudienceControl ctrl) {
        return ctrl.userListener;
    }

    public static List getSeatsCopy(SevenVcallAudienceControl ctrl) {
        return ctrl.mSevenVcallDataList;
    }

    /**
     * These setters return the value they store; setMicRequesting and setCameraRequesting free the
     * guards of requestHostInvite and toggleHostCamera.
     */
    public static boolean setHostRequestPending(SevenVcallAudienceControl ctrl, boolean pending) {
        ctrl.hostRequestPending = pending;
        return pending;
    }

    public static boolean setMicRequesting(SevenVcallAudienceControl ctrl, boolean requesting) {
        ctrl.isAudioEnabled = requesting;
        return requesting;
    }

    public static boolean setCameraRequesting(SevenVcallAudienceControl ctrl, boolean requesting) {
        ctrl.isHosting = requesting;
        return requesting;
    }

    public static void cancelApplyRequest(SevenVcallAudienceControl ctrl) {
        ctrl.sendApplyRequest(false);
    }

    /** The invite dialog's listener: this control, which shows the host's card on an avatar tap. */
    public abstract class InviteActionHandler implements CheezAudienceInviteDialog.InviteActionListener {
        /**
         * The enclosing control instance.
         */
        public final SevenVcallAudienceControl control = SevenVcallAudienceControl.this;

        public abstract void onAvatarClick();
    }

    /**
     * Click handler that selects the seat of the current call user. It reads vcallData at click time,
     * so it uses whichever user is set at that moment. The host's seat spans the room, so the room's own touch
     * handling (the seats' model touch) sees each touch on it too: a swipe over it opens the viewer list, as over a
     * room with no call, and is no tap.
     */
    public static class HostSeatClickListener implements View.OnClickListener, View.OnTouchListener {
        public final SevenVcallAudienceControl control;
        /** Where the touch on the seat went down. */
        public float downX;

        public HostSeatClickListener(SevenVcallAudienceControl control) {
            this.control = control;
        }

        @Override
        public void onClick(View view) {
            // Nothing happens while the host seat has no user.
            if (this.control.hostSeatData.vCallUser != null) {
                this.control.sendHeadIcon(this.control.hostSeatData.vCallUser.uid);
            }
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Every event goes to the seats' model touch first, and its result is ignored.
            this.control.modelClickListener.onModelTouch(view, event, 0);
            // Only horizontal travel counts. With a touch slop of 24 px, down at 100 and up at 140
            // is a swipe, while up at 110 is a tap. The view already got the down, so on a swipe
            // it gets a cancel, which clears its pressed state without a click, and the up is
            // consumed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(event.getX() - downX) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                // The seat's own touch handling takes the swipe as cancelled, not as its tap.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                view.onTouchEvent(cancel);
                // The obtained copy is recycled once it has been used.
                cancel.recycle();
                return true;
            }
            return false;
        }
    }
}
