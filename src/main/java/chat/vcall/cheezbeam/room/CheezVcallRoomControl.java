/*
 * Coordinates a multi-seat voice/video call room. It keeps a list of stream slots, one per grid
 * cell, and a list of room members, and turns them into screen rectangles, a JSON description of
 * the active streams, and RecyclerView seat lists. Server heartbeats arrive through
 * handleRoomStatus, which corrects each slot's camera and mute state against the message and
 * reports users that appear on only one side to userListener and callback. Grid-size changes go
 * through changeBeamMode, which reports how long the previous mode lasted, updates the record
 * client and informs callback. Invite, layout-switch and interaction actions are sent as requests
 * through HttpManager, and invite results come back through InviteResultCallback.
 */
package chat.vcall.cheezbeam.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.HiveReport;
import app.api.SessionManager;
import app.api.UserSession;
import app.beam.VCallCallback;
import app.config.AppUtils;
import app.context.AppState;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import vcall.report.BeamCallback;
import app.vcall.tqav.InteractMsgRequest;
import app.vcall.tqav.InviteRequest;
import app.vcall.tqav.SwitchJoinTypeRequest;

import com.app.common.http.HttpManager;
import com.app.live.utils.CommonsSDK;
import com.app.livesdk.R;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.ralviria.recordlib.service.util.KewlLiveLogger;
import com.torrovex.video.chat.gift.SendGiftTargetInfo;
import com.torrovex.video.chat.vcall.basebeam.BaseVcallControl;
import com.torrovex.video.chat.vcall.cheezbeam.CheezVcallHostControl;
import com.torrovex.video.chat.vcall.cheezbeam.ui.AudienceVoiceAdapter;
import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezBeamAudioBaseAdapter;
import com.torrovex.video.chat.vcall.cheezbeam.ui.CheezHostHangUpDialog;
import com.torrovex.video.chat.vcall.cheezbeam.ui.LiveHomeVoiceAdapter;
import com.torrovex.video.chat.vcall.cheezbeam.ui.SpaceItemDecoration;
import com.torrovex.video.chat.vcall.host.VCallUser;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezRoomStatusMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.CheezVcallInviteVcallMsgContent;
import com.torrovex.video.chat.vcall.sevencontrol.msg.SevenUserMuteMsgContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheezVcallRoomControl extends BaseVcallControl {
    public String liveId;
    /**
     * Start timestamp of the newest room status accepted by handleRoomStatus. Messages at or below
     * it are dropped, and it is the reference time against which each slot's lastUpdateTime age is
     * measured.
     */
    public long lastStatusTs;

    static {
        int[] backgrounds = {R.drawable.bg_bitmap_sevenvcall_one, R.drawable.bg_bitmap_sevenvcall_two, R.drawable.bg_bitmap_sevenvcall_three, R.drawable.bg_bitmap_sevenvcall_four, R.drawable.bg_bitmap_sevenvcall_five, R.drawable.bg_bitmap_sevenvcall_six, R.drawable.bg_bitmap_sevenvcall_seven, R.drawable.bg_bitmap_sevenvcall_eight};
    }

    /**
     * Seat slots in grid order. A slot's list position is the cell index that getStreamsJson
     * reports. Entries may be null or idle, and the slot lookups and getStreamsJson skip those.
     */
    public List<SevenVcallData> streamSlots = new ArrayList<>();

    /** A guest video's state as the room's chat fragment hears it (RoomMsgVisitor.onVcallStatusChanged). */
    public enum VideoStatus {
    }

    public boolean isReady = false;
    public CheezBeamAudioBaseAdapter userAdapter;
    public RecyclerView userRecycler;
    public TextView hintView;
    public FrameLayout overlayLayout;
    public CheezHostHangUpDialog hangUpDialog;
    public VCallCallback userListener;
    /**
     * Seat list style: 1 means single mode (see isSingleMode), and 0 selects the grid-style seat
     * list in layoutUsers. Any other value takes layoutUsers' non-zero branches.
     */
    public int layoutMode = 0;
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public Context context;
    public SevenVcallData hostStream = null;
    /**
     * Wall-clock millis of the last changeBeamMode call. It is -1 until the first call, so the
     * first change sends no duration report.
     */
    public long modeSwitchTime = -1;
    public int slotCount = 0;
    /**
     * Current grid size. It stays NINE_MODE until changeBeamMode replaces it, and it is also sent
     * with switchLayoutMode's request.
     */
    public Beam9DimensUtils.NineBeamMode beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
    /**
     * Set by setLandscape. It selects the landscape branches of getShowRect and layoutUsers.
     */
    public boolean isLandscape = false;
    /**
     * Kept so layoutUsers can remove the decoration it added before it rebuilds the list;
     * otherwise the spacing would stack on each rebuild.
     */
    public SpaceItemDecoration spaceDecoration;
    /**
     * Room members searched by findUser. setUserMuted and setUserCameraOff edit these objects in
     * place.
     */
    public ArrayList<VCallUser> roomUsers = new ArrayList<>();
    public boolean isHosting;
    public boolean isAudioEnabled;
    /**
     * Deduplicated by addStateListener and emptied by reset.
     */
    public ArrayList<VcallUserStateListener> stateListeners = new ArrayList<>();

    public interface VcallControlListener {
    }

    /**
     * Receives per-user camera and mute changes, keyed by uid.
     */
    public interface VcallUserStateListener {
        void onUserCameraChanged(String uid, boolean cameraOff);
        void onUserMuteChanged(String uid, boolean mute);
    }

    /**
     * Only records the mode. Unlike switchLayoutMode, it sends nothing to the server.
     */
    public void setMode(int mode, VcallControlListener listener, boolean isRandom) {
        layoutMode = mode;
    }

    /**
     * overlayLayout must be non-null when this is called. It is shown in landscape and set to
     * GONE, taking no layout space, in portrait.
     */
    public void setLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
        if (this.isLandscape) {
            overlayLayout.setVisibility(View.VISIBLE);
        } else {
            overlayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the rect of the first slot whose user uid matches targetUid, ignoring case, or null
     * when none matches. targetUid must be non-null because equalsIgnoreCase is called on it.
     */
    public Rect findSlotRect(String targetUid) {
        for (int i = 0; i < streamSlots.size(); i++) {
            SevenVcallData data = streamSlots.get(i);
            if (data != null && data.vCallUser != null && targetUid.equalsIgnoreCase(data.vCallUser.uid)) {
                return streamSlots.get(i).rect;
            }
        }
        return null;
    }

    /**
     * Uses the same case-insensitive first-match search as findSlotRect, but returns the whole
     * slot instead of its rect.
     */
    public SevenVcallData findSlot(String targetUid) {
        for (int i = 0; i < streamSlots.size(); i++) {
            SevenVcallData data = streamSlots.get(i);
            if (data != null && data.vCallUser != null && targetUid.equalsIgnoreCase(data.vCallUser.uid)) {
                return streamSlots.get(i);
            }
        }
        return null;
    }

    /**
     * VCallUser.sEnabled is static, so re-enabling it here affects every VCallUser. All state
     * listeners are dropped, so none of them receives later changes.
     */
    public void reset() {
        VCallUser.sEnabled = true;
        stateListeners.clear();
    }

    public Beam9DimensUtils.NineBeamMode getBeamMode() {
        return beamMode;
    }

    /** Closes the hang-up panel if it is open; its dismiss listener then forgets it. */
    public void closePanel() {
        if (hangUpDialog != null) {
            hangUpDialog.dismiss();
        }
    }

    /**
     * Opens at most one hang-up dialog. Nothing happens when clickUid has no slot (findUserIndex
     * gives -1) or a dialog is already held. No dialog is built without a context and a slot that
     * holds a user. Because a non-null hangUpDialog blocks a second one, both the dismiss path and
     * the cancel path are wired to listeners that hold this control.
     */
    public void showHangUpDialog(String clickUid) {
        int currIndex = findUserIndex(clickUid);
        if (currIndex != -1) {
            SevenVcallData clickStream = streamSlots.get(currIndex);
            if (hangUpDialog == null) {
                if (context == null || clickStream == null || clickStream.vCallUser == null) {
                    return;
                }
                hangUpDialog = new CheezHostHangUpDialog(context, clickStream, new HangUpDialogListener(this, clickStream));
                hangUpDialog.userDismissListener = new DoClearOnDismissListener(this);
                hangUpDialog.setOnCancelListener(new DoClearOnCancelListener(this));
                hangUpDialog.show();
            }
        }
    }

    /**
     * @return [{"uid":"","index":,"interviewx":,"interviewy":,"interviewwidth":,
     * "interviewheight":,"streamwidth":368,"streamheight":640,"cameraopen":1/0,"start_ts":},...]
     */
    public String getStreamsJson() {
        JSONArray array = new JSONArray();
        // With no slots the result is the empty array "[]".
        if (streamSlots == null || streamSlots.size() <= 0) {
            return array.toString();
        }
        // Slots that are null, not in a call (vcallIng false) or without a user are skipped. The
        // written index is still the slot's list position, so cells can have gaps: if only slots 0
        // and 2 are active, two objects are written, with index 0 and index 2.
        for (int index = 0; index < streamSlots.size(); index++) {
            if (streamSlots.get(index) == null) {
                continue;
            }
            if (!streamSlots.get(index).vcallIng) {
                continue;
            }
            if (streamSlots.get(index).vCallUser == null) {
                continue;
            }
            SevenVcallData data = streamSlots.get(index);
            JSONObject object = new JSONObject();
            try {
                object.put("uid", data.vCallUser.uid);
                // Cell geometry comes from Beam9DimensUtils.getCellRect for the slot index, not
                // from the slot's own rect.
                Rect rect = Beam9DimensUtils.getCellRect(index);
                object.put("index", index);
                object.put("interviewx", rect.left);
                object.put("interviewy", rect.top);
                object.put("interviewwidth", rect.width());
                object.put("interviewheight", rect.height());
                // The stream size is always reported as 368x640, whatever the cell size.
                object.put("streamwidth", 368);
                object.put("streamheight", 640);
                // cameraopen is the inverse of cameraClosed, and start_ts is the slot's
                // lastUpdateTime.
                object.put("cameraopen", data.cameraClosed ? 0 : 1);
                object.put("start_ts", data.lastUpdateTime);
                array.put(object);
            } catch (JSONException e) {
                // A JSON failure drops only this slot's object, and the loop goes on with the next
                // slot.
                e.printStackTrace();
            }
        }
        return array.toString();
    }

    /**
     * @return 正在通话中的人数
     */
    public int countActiveStreams() {
        if (streamSlots == null) {
            return 0;
        }
        int count = 0;
        // Counts slots that are non-null, marked vcallIng and hold a user. This is the same filter
        // getStreamsJson applies, so the count matches the number of objects that method writes
        // unless one fails to serialize.
        for (int d = 0; d < streamSlots.size(); d++) {
            SevenVcallData data = streamSlots.get(d);
            if (data != null && data.vcallIng && data.vCallUser != null) {
                count++;
            }
        }
        return count;
    }

    public boolean isSingleMode() {
        return layoutMode == 1;
    }

    public boolean isReady() {
        return isReady;
    }

    public void switchLayoutMode(int mode, final VcallControlListener toggle) {
        // The mode is stored before anything is sent. A null toggle means only the local Beam
        // display changes.
        layoutMode = mode;
        if (toggle == null) {
            // 只改动Beam的显示方式，不需要告诉服务器做什么
            return;
        }
        // The request carries the current beamMode. Its result goes to AudienceToggleCallback
        // together with this mode and the caller's toggle.
        SwitchJoinTypeRequest req = new SwitchJoinTypeRequest(true, uid, mode,
                8, true, beamMode,
                new AudienceToggleCallback(this, mode, toggle));
        HttpManager.getInstance().send(req);
    }

    public void changeBeamMode(Beam9DimensUtils.NineBeamMode nineBeamMode) {
        // Without a recordClient the whole call is ignored, including the mode change.
        if (recordClient == null) {
            return;
        }
        // From the second call on, this reports how long the previous grid mode lasted. btype is
        // the old mode's max count, atype the new one's, unum the active slot count, and blength
        // whole seconds since modeSwitchTime; for example, a switch 95,400 ms after the last one
        // gives 95.
        if (modeSwitchTime > 0) {
            VCALL_NINE_TYPE type = VCALL_NINE_TYPE.VOICE;
            String liveId = getChannelId();
            Beam9DimensUtils.NineBeamMode mode = beamMode;
            int unum = countActiveStreams();
            long time = (System.currentTimeMillis() - modeSwitchTime) / 1000;
            HiveReport report = HiveReport.createHiveReportQuiet("kewl_mliveroom_qiehuan");
            String uid = UserSession.AccountManagerHolder.getUserId();
            report.putSanitizedString("userid2", uid == null ? "" : uid);
            report.putSanitizedString("liveid2", liveId == null ? "" : liveId);
            // Level, both mode counts and the user count are narrowed to byte before they are put
            // in the report.
            byte ulevel = (byte) UserSession.AccountManagerHolder.getAccount().level;
            report.values.put("level", ulevel);
            byte btype = (byte) mode.getMaxNum();
            report.values.put("btype", btype);
            byte atype = (byte) nineBeamMode.getMaxNum();
            report.values.put("atype", atype);
            report.values.put("unum", (byte) unum);
            report.values.put("blength", (int) time);
            CommonStrings.reportEvent(1, report.values, "b_room_type", report);
        }
        // beamMode is replaced only after the report has read the old mode into btype.
        // modeSwitchTime is restamped afterwards, so the next call times this new mode.
        beamMode = nineBeamMode;
        if (recordClient != null) {
            if (!CommonsSDK.isCheezProduct()) {
                Bitmap bitmap = BitmapFactory.decodeResource(AppState.application.getResources(), R.drawable.nine_vcall_audio);
                Rect position;
                // The volume icon position depends on the new mode. NINE_MODE gets a 72-pixel
                // square at (400,100), SIX_MODE and FOUR_MODE get a 52-pixel square at the same
                // corner, and every other mode gets a 45-pixel square at (335,25).
                if (nineBeamMode == Beam9DimensUtils.NineBeamMode.NINE_MODE) {
                    position = new Rect(400, 100, 472, 172);
                } else if (nineBeamMode == Beam9DimensUtils.NineBeamMode.SIX_MODE) {
                    position = new Rect(400, 100, 452, 152);
                } else if (nineBeamMode == Beam9DimensUtils.NineBeamMode.FOUR_MODE) {
                    position = new Rect(400, 100, 452, 152);
                } else {
                    position = new Rect(335, 25, 380, 70);
                }
                recordClient.setVolumeBmp(bitmap, position);
            }
        }

        //当前时间
        modeSwitchTime = System.currentTimeMillis();
        //设置9宫格形态
        recordClient.setNineBeamMode(nineBeamMode);
        if (callback != null) {
            // Voice rooms are sent as 9 and all others as 8. The count passed is
            // countActiveStreams() plus one.
            int type = vcallType == VCALL_NINE_TYPE.VOICE ? 9 : 8;
            callback.setNineBeamMode(type, nineBeamMode, countActiveStreams() + 1);
        }
    }

    /**
     * Uses an exact, null-safe uid match (TextUtils.equals) over roomUsers, unlike the
     * case-insensitive slot lookups. Returns the first match, or null.
     */
    public VCallUser findUser(String uid) {
        for (VCallUser user : roomUsers) {
            if (TextUtils.equals(uid, user.uid)) {
                return user;
            }
        }
        return null;
    }

    /**
     * When the user exists, this sets the mute flag and refreshes the whole adapter, even if the
     * flag is unchanged. An unknown uid is ignored.
     */
    public void setUserMuted(boolean mute, String uid) {
        VCallUser user = findUser(uid);
        if (user != null) {
            user.mute = mute;
            if (userAdapter != null) {
                userAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores cameraOff in the member's isPending flag. The adapter is refreshed only when the
     * value actually changes, so repeated identical calls cost nothing.
     */
    public void setUserCameraOff(boolean cameraOff, String uid) {
        VCallUser user = findUser(uid);
        if (user != null && user.isPending != cameraOff) {
            user.isPending = cameraOff;
            if (userAdapter != null) {
                userAdapter.notifyDataSetChanged();
            }
        }
    }

    public void inviteOrCancelUser(boolean sendToRemote, String uid, boolean isVoice, boolean mute, final CheezVcallHostControl.VcallEventListener openVcallListener) {
        String log = "InviteOrCancelUserVcall: " +
                "isInvite:" + sendToRemote + "  uid: " + uid;

        // sendToRemote becomes the request's invite flag and is passed to InviteResultCallback
        // along with uid, so the listener learns which action and which user a result belongs to.
        // The request targets this room's channel id.
        InviteRequest inviteRequest = new InviteRequest(true, getChannelId(), uid, sendToRemote, mute, isVoice, new InviteResultCallback(this, openVcallListener, sendToRemote, uid));
        HttpManager.getInstance().send(inviteRequest);
    }

    public void addStateListener(VcallUserStateListener listener) {
        // Duplicates, judged by equals, are ignored, so a listener registered twice is called
        // once.
        if (stateListeners.indexOf(listener) == -1) {
            stateListeners.add(listener);
        }
    }

    /**
     * Returns the screen rectangle for seat index in a grid of max seats. max is matched against
     * each NineBeamMode's getMaxNum. Portrait rects come from AppUtils helpers, while landscape
     * rects are computed here from the full screen size. An index beyond the listed cases falls
     * into its branch's final else and shares the last cell.
     */
    public Rect getShowRect(int max, int index) {
        String log = "getShowRect: max:  " + max + "  index:  " + index;
        float density = ScreenUtils2.getScreenWidth(context);
        float scale = density / 368f;
        int offsetY = (int) (72 * scale);
        int offsetX = (int) (0 * scale);
        Rect anchorRect = new Rect(offsetX, offsetY, offsetX + (int) (184 * scale), offsetY + (int) (368 * scale));
        Rect showRect = null;
        //8人
        if (max == Beam9DimensUtils.NineBeamMode.EIGHT_MODE.getMaxNum()) {
            if (isLandscape) {
                int width = ScreenUtils2.getScreenWidth();
                int height = ScreenUtils2.getScreenHeight();
                int col = width / 4;
                int row = height / 2;
                // Four equal columns and two rows, filled left to right and then top to bottom. On
                // a 1920x1080 screen col is 480 and row is 540, so index 5 is
                // (480,540)-(960,1080).
                if (index == 0) {
                    showRect = new Rect(0, 0, col, row);
                } else if (index == 1) {
                    showRect = new Rect(col, 0, col * 2, row);
                } else if (index == 2) {
                    showRect = new Rect(2 * col, 0, col * 3, row);
                } else if (index == 3) {
                    showRect = new Rect(3 * col, 0, col * 4, row);
                } else if (index == 4) {
                    showRect = new Rect(0, row, col, row * 2);
                } else if (index == 5) {
                    showRect = new Rect(col, row, col * 2, row * 2);
                } else if (index == 6) {
                    showRect = new Rect(2 * col, row, col * 3, row * 2);
                } else {
                    showRect = new Rect(3 * col, row, col * 4, row * 2);
                }
            } else {
                showRect = AppUtils.getGridRect6(index, ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight());
            }
            //7人
        } else if (max == Beam9DimensUtils.NineBeamMode.SEVEN_MODE.getMaxNum()) {
            if (isLandscape) {
                int width = ScreenUtils2.getScreenWidth();
                int height = ScreenUtils2.getScreenHeight();
                int col = width / 4;
                int row = height / 2;
                // Seat 0 is a full-height first column. Seats 1-3 fill the top row of the other
                // three columns and seats 4-6 fill their bottom row, giving seven cells.
                if (index == 0) {
                    showRect = new Rect(0, 0, col, height);
                } else if (index == 1) {
                    showRect = new Rect(col, 0, col * 2, row);
                } else if (index == 2) {
                    showRect = new Rect(2 * col, 0, col * 3, row);
                } else if (index == 3) {
                    showRect = new Rect(3 * col, 0, col * 4, row);
                } else if (index == 4) {
                    showRect = new Rect(col, row, col * 2, row * 2);
                } else if (index == 5) {
                    showRect = new Rect(2 * col, row, col * 3, row * 2);
                } else {
                    showRect = new Rect(3 * col, row, col * 4, row * 2);
                }
            } else {
                showRect = AppUtils.getGridRect6Alt(index, ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight());
            }
            //6人
        } else if (max == Beam9DimensUtils.NineBeamMode.SIX_MODE.getMaxNum()) {
            if (isLandscape) {
                int width = ScreenUtils2.getScreenWidth();
                int height = ScreenUtils2.getScreenHeight();
                int col = width / 3;
                int row = height / 2;
                // Three equal columns by two rows, filled row by row.
                if (index == 0) {
                    showRect = new Rect(0, 0, col, row);
                } else if (index == 1) {
                    showRect = new Rect(col, 0, col * 2, row);
                } else if (index == 2) {
                    showRect = new Rect(2 * col, 0, col * 3, row);
                } else if (index == 3) {
                    showRect = new Rect(0, row, col, row * 2);
                } else if (index == 4) {
                    showRect = new Rect(col, row, col * 2, row * 2);
                } else {
                    showRect = new Rect(2 * col, row, col * 3, row * 2);
                }
            } else {
                showRect = AppUtils.getGridRect6Beta(index, ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight());
            }
            //5人
        } else if (max == Beam9DimensUtils.NineBeamMode.FIVE_MODE.getMaxNum()) {
            if (isLandscape) {
                int width = ScreenUtils2.getScreenWidth();
                int height = ScreenUtils2.getScreenHeight();
                int col = width / 3;
                int row = height / 2;
                // Seat 0 takes the full-height left third, and seats 1-4 form a 2x2 block on the
                // right. Right and bottom edges use width and height rather than col*3 and row*2,
                // so integer division leaves no gap: width 1000 gives col 333, yet seat 2 ends at
                // 1000, not 999.
                if (index == 0) {
                    showRect = new Rect(0, 0, col, height);
                } else if (index == 1) {
                    showRect = new Rect(col, 0, col * 2, row);
                } else if (index == 2) {
                    showRect = new Rect(2 * col, 0, width, row);
                } else if (index == 3) {
                    showRect = new Rect(col, row, col * 2, height);
                } else {
                    showRect = new Rect(2 * col, row, width, height);
                }
            } else {
                showRect = AppUtils.getGridRect4(index, ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight());
            }
            //4人
        } else if (max == Beam9DimensUtils.NineBeamMode.FOUR_MODE.getMaxNum()) {
            if (isLandscape) {
                int width = ScreenUtils2.getScreenWidth();
                int height = ScreenUtils2.getScreenHeight();
                int col = width / 2;
                int row = height / 2;
                // A 2x2 grid whose outer edges again use width and height to absorb rounding.
                if (index == 0) {
                    showRect = new Rect(0, 0, col, row);
                } else if (index == 1) {
                    showRect = new Rect(col, 0, width, row);
                } else if (index == 2) {
                    showRect = new Rect(0, row, col, height);
                } else {
                    showRect = new Rect(col, row, width, height);
                }
            } else {
                showRect = AppUtils.getQuadrantRect(index, ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight());
            }
            //3人
        } else if (max == Beam9DimensUtils.NineBeamMode.THREE_MODE.getMaxNum()) {
            if (isLandscape) {
                int width = ScreenUtils2.getScreenWidth();
                int height = ScreenUtils2.getScreenHeight();
                int col = width / 3;
                // Three full-height columns. The boundary between seats 1 and 2 is width*2/3,
                // which can be a pixel past col*2: width 1001 gives col 333 but a boundary at 667.
                if (index == 0) {
                    showRect = new Rect(0, 0, col, height);
                } else if (index == 1) {
                    showRect = new Rect(col, 0, width * 2 / 3, height);
                } else {
                    showRect = new Rect(width * 2 / 3, 0, width, height);
                }
            } else {
                showRect = AppUtils.getHalfRect(index, ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight());
            }
            //2人
        } else if (max == Beam9DimensUtils.NineBeamMode.TWO_MODE.getMaxNum()) {
            if (isLandscape) {
                int width = ScreenUtils2.getScreenWidth();
                int height = ScreenUtils2.getScreenHeight();
                int col = width / 2;
                // Two full-height halves.
                if (index == 0) {
                    showRect = new Rect(0, 0, col, height);
                } else {
                    showRect = new Rect(col, 0, width, height);
                }
            } else {
                showRect = AppUtils.getTopHalfRect(index, ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight());
            }
            //1人
        } else if (max == 1) { //如果只有主播
            // The whole screen, whatever the index.
            return showRect = new Rect(0, 0, ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight());
        } else {
            // Any other max uses five columns. Seat 0 is a full-height first column, and seats 1-4
            // and 5-8 fill the top and bottom rows of the other four, nine cells in all. On
            // 1920x1080, col is 384 and seat 6 is (768,540)-(1152,1080).
            if (isLandscape) {
                int width = ScreenUtils2.getScreenWidth();
                int height = ScreenUtils2.getScreenHeight();
                int srow = height / 2;
                int col = width / 5;
                if (index == 0) {
                    showRect = new Rect(0, 0, col, height);
                } else if (index == 1) {
                    showRect = new Rect(col, 0, col * 2, srow);
                } else if (index == 2) {
                    showRect = new Rect(2 * col, 0, col * 3, srow);
                } else if (index == 3) {
                    showRect = new Rect(3 * col, 0, col * 4, srow);
                } else if (index == 4) {
                    showRect = new Rect(4 * col, 0, col * 5, srow);
                } else if (index == 5) {
                    showRect = new Rect(col, srow, col * 2, srow * 2);
                } else if (index == 6) {
                    showRect = new Rect(2 * col, srow, col * 3, srow * 2);
                } else if (index == 7) {
                    showRect = new Rect(3 * col, srow, col * 4, srow * 2);
                } else {
                    showRect = new Rect(4 * col, srow, col * 5, srow * 2);
                }
            } else {
                showRect = AppUtils.getGridRect8(index, ScreenUtils2.getScreenWidth(), ScreenUtils2.getScreenHeight());
            }
        }
        return showRect;
    }

    public void layoutUsers(ArrayList<VCallUser> users, final int layoutMode) {
        // Sorts users in place so the signed-in user comes first and the rest follow in ascending
        // startTs order; for example, startTs 300, 100 and self give self, 100, 300. The
        // layoutMode parameter, not the field, drives every choice below.
        Collections.sort(users, new Comparator<VCallUser>() {
            @Override
            public int compare(VCallUser o1, VCallUser o2) {
                if (o1 != null && o1.uid.equalsIgnoreCase(UserSession.AccountManagerHolder.getUserId())) {
                    return -1;
                }
                if (o2 != null && o2.uid.equalsIgnoreCase(UserSession.AccountManagerHolder.getUserId())) {
                    return 1;
                }
                return Long.compare(o1.startTs, o2.startTs);
            }
        });
        // An empty list hides both the seat list and the hint and returns. The background is
        // cleared only in mode 1.
        if (users.size() == 0) {
            if (layoutMode == 1) {
                clearBackground();
            }
            userRecycler.setVisibility(View.GONE);
            hintView.setVisibility(View.GONE);
            return;
        }
        // The list is rebuilt from scratch: the adapter, the layout manager and the previous
        // spacing decoration are detached before the new configuration is applied.
        userRecycler.setAdapter(null);
        userRecycler.setLayoutManager(null);
        if (spaceDecoration != null) {
            userRecycler.removeItemDecoration(spaceDecoration);
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) userRecycler.getLayoutParams();
        // This six-span grid manager is used only by the layoutMode 0 branches; the other branches
        // build a linear manager.
        GridLayoutManager manager = new GridLayoutManager(context, 6, RecyclerView.VERTICAL, false);
        if (isLandscape) {
            // Landscape grid: a centred, full-width list over the game-mode background, with the
            // hint hidden. Only this branch adds the spacing decoration, which is why the
            // decoration is tracked for removal.
            if (layoutMode == 0) {
                layoutParams.topMargin = ScreenUtils2.dpToPx(0);
                layoutParams.leftMargin = ScreenUtils2.dpToPx(12f);
                layoutParams.rightMargin = ScreenUtils2.dpToPx(12f);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                setSlotBackground(R.drawable.icon_voice_vcall_game_mode);
                userRecycler.setLayoutParams(layoutParams);
                hintView.setVisibility(View.GONE);
                userRecycler.setVisibility(View.VISIBLE);
                userAdapter = new LiveHomeVoiceAdapter(context, users, manager, true, R.layout.item_live_home_voice_inline_game_mode);
                userAdapter.setListener(this::sendHeadIcon);
                userRecycler.setAdapter(userAdapter);
                spaceDecoration = new SpaceItemDecoration(context);
                userRecycler.addItemDecoration(spaceDecoration);
            } else {
                // Landscape, other modes: a horizontal row anchored bottom-centre, with no
                // background and the hint shown.
                layoutParams.leftMargin = ScreenUtils2.dpToPx(12f);
                layoutParams.rightMargin = ScreenUtils2.dpToPx(12f);
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                layoutParams.bottomMargin = ScreenUtils2.dpToPx(0);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                clearBackground();
                userRecycler.setLayoutParams(layoutParams);
                hintView.setVisibility(View.VISIBLE);
                userRecycler.setVisibility(View.VISIBLE);
                LinearLayoutManager manager1 = new LinearLayoutManager(context);
                manager1.setOrientation(RecyclerView.HORIZONTAL);
                userAdapter = new AudienceVoiceAdapter(context, users, manager1, false, R.layout.item_live_home_voice_notall_game_mode);
                userAdapter.setListener(this::sendHeadIcon);
                userRecycler.setAdapter(userAdapter);
            }
        } else {
            if (layoutMode == 0) {
                // Portrait grid: a full-width list 121dp from the top, over the home background.
                layoutParams.topMargin = ScreenUtils2.dpToPx(121f);
                layoutParams.rightMargin = ScreenUtils2.dpToPx(12f);
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.TOP;
                setSlotBackground(R.drawable.live_home_background_icon);
                userRecycler.setLayoutParams(layoutParams);
                hintView.setVisibility(View.GONE);
                userRecycler.setVisibility(View.VISIBLE);
                userAdapter = new LiveHomeVoiceAdapter(context, users, manager, true, R.layout.item_live_home_voice_inline);
                userAdapter.setListener(this::sendHeadIcon);
                userRecycler.setAdapter(userAdapter);
            } else {
                // Portrait, other modes: a vertical column on the right edge, 81dp from the top,
                // at full height.
                layoutParams.topMargin = ScreenUtils2.dpToPx(81f);
                layoutParams.gravity = Gravity.RIGHT;
                layoutParams.rightMargin = ScreenUtils2.dpToPx(12f);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                clearBackground();
                userRecycler.setLayoutParams(layoutParams);
                hintView.setVisibility(View.GONE);
                userRecycler.setVisibility(View.VISIBLE);
                LinearLayoutManager manager1 = new LinearLayoutManager(context);
                manager1.setOrientation(RecyclerView.VERTICAL);
                userAdapter = new AudienceVoiceAdapter(context, users, manager1, false, R.layout.item_audience_voice_inline);
                userAdapter.setListener(this::sendHeadIcon);
                userRecycler.setAdapter(userAdapter);
            }
        }
    }

    public void sendBeamRequest(String uid, int beamId, String reportData, boolean local) {
        // Sends an interaction request tagged 9 for voice rooms and 8 otherwise, carrying the
        // signed-in account's uid, session token and visitor password. The response is not acted
        // on.
        InteractMsgRequest req = new InteractMsgRequest(uid,
                vcallType == VCALL_NINE_TYPE.VOICE ? 9 : 8,
                536870912, UserSession.AccountManagerHolder.getAccount().uid,
                SessionManager.INSTANCE.getToken()
                , SessionManager.INSTANCE.getVisitorPwd(), reportData,
                beamId, local,
                new ResultCallback() {
                    @Override
                    public void onResult(int errorCode, Object data) {
                    }
                });
        HttpManager.getInstance().send(req);
    }

    public boolean handleRoomStatus(CheezRoomStatusMsgContent content) {
        // Returns true only when the signed-in user should leave. A message whose start_ts is not
        // newer than lastStatusTs returns false, so duplicate and out-of-order heartbeats have no
        // effect. The timestamp is stored before parsing, so a message whose tqavinfo fails to
        // parse still uses up its timestamp and returns false.
        if (content.getStart_ts() <= lastStatusTs) {
            return false;
        }
        lastStatusTs = content.getStart_ts();
        boolean exit = false;
        String tqav = content.getTqavinfo();
        try {
            JSONArray array = new JSONArray(tqav);
            String uid = UserSession.AccountManagerHolder.getUserId();
            HashMap<String, VCallUser> map = new HashMap<>();
            ArrayList<String> uids = new ArrayList<>();
            for (int index = 0; index < array.length(); index++) {
                // Entries that parse to null are skipped. For a heartbeat user with no local slot,
                // userListener.onUserRemoved and callback.onUserLeave are called with that user.
                // For a user that has a slot, the camera and mute states are compared and
                // corrected.
                VCallUser vCallUser = VCallUser.fromJson(array.optJSONObject(index));
                if (vCallUser != null) {
                    map.put(vCallUser.uid, vCallUser);
                    uids.add(vCallUser.uid);
                    if (findUserIndex(vCallUser.uid) == -1) {
                        if (userListener != null) {
                            userListener.onUserRemoved(vCallUser);
                        }
                        if (callback != null) {
                            callback.onUserLeave(vCallUser);
                        }
                        KewlLiveLogger.log("RoomStatusMsgContent", "onReceiveCheezRoomStatusMsg: 心跳有，本地没有,需要添加上, uid:  " + vCallUser.uid);
                    } else {
                        //判断camera
                        SevenVcallData vcallData = findSlot(vCallUser.uid);
                        // The local camera counts as on when cameraClosed is false. If that
                        // disagrees with the heartbeat's cameraOpen, switchCamera is asked to set
                        // closed to !cameraOpen.
                        boolean currentCamera = vcallData.cameraClosed ? false : true;
                        if (currentCamera != vCallUser.cameraOpen) {
                            switchCamera(!vCallUser.cameraOpen, vCallUser.uid);
                            KewlLiveLogger.log("RoomStatusMsgContent", "onReceiveCheezRoomStatusMsg: 本地的camera状态跟心跳不一致, uid:  " + vCallUser.uid);
                        }
                        //判断mute
                        if (vcallData.vCallUser.mute != vCallUser.mute) {
                            // A mute mismatch is corrected through setUserAudio, using the
                            // heartbeat user's index and mute flag.
                            setUserAudio(vCallUser.uid, vCallUser.index, vCallUser.mute);
                            KewlLiveLogger.log("RoomStatusMsgContent", "onReceiveCheezRoomStatusMsg: 本地的mute状态跟心跳不一致, uid:  " + vCallUser.uid);
                        }

                    }
                }
            }
            // Second pass: an active slot whose user is absent from the heartbeat is acted on only
            // after a 20-second grace period, measured from the slot's lastUpdateTime to the
            // message's start_ts. For example, start_ts 50,000 with lastUpdateTime 25,000 differs
            // by 25,000 ms and triggers, while 40,000 would not. Such users go to
            // userListener.onUserSelected and callback.onUserJoin, and exit becomes true if the
            // user is the signed-in one.
            for (int d = 0; d < streamSlots.size(); d++) {
                if (!streamSlots.get(d).vcallIng) {
                    continue;
                }
                if (streamSlots.get(d).vCallUser == null) {
                    continue;
                }
                VCallUser vCallUser = streamSlots.get(d).vCallUser;
                if (!uids.contains(vCallUser.uid)) {
                    //时间超过20秒
                    if ((lastStatusTs - streamSlots.get(d).lastUpdateTime) > 1000 * 20) {
                        KewlLiveLogger.log("RoomStatusMsgContent", "onReceiveCheezRoomStatusMsg: 本地有，但是服务端没有, uid:  " + vCallUser.uid);
                        if (TextUtils.equals(vCallUser.uid, uid)) {
                            exit = true;
                        }
                        if (userListener != null) {
                            userListener.onUserSelected(vCallUser);
                        }
                        if (callback != null) {
                            callback.onUserJoin(vCallUser);
                        }
                    }
                }
            }
            return exit;
        } catch (JSONException e) {
            e.printStackTrace();
            KewlLiveLogger.log("RoomStatusMsgContent", "RoomStatusMsgContent: return false 解析炸了");
        }
        return exit;
    }

    public void initRecordManager() {
        throw null;
    }

    public void onCreate() {
        throw null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void clearBackground() {
        throw null;
    }

    public void onRefresh() {
    }

    public void onStop() {
    }

    public void onPrepare() {
    }

    /** Gifts go to the host again (the audience control overrides it). */
    public void resetSelfUser() {
    }

    /** Stops the pending auto-cancel of an application (the audience control overrides it). */
    public void cancelRefresh() {
    }

    /** Lets the next apply/cancel request go out (the audience control overrides it). */
    public void clearRequestFlag() {
    }

    /** Resets the seats other than the host's (the audience control overrides it). */
    public void stopOtherSeats() {
    }

    /** The apply (join the call) button was tapped. */
    public void onApplyClicked() {
    }

    public void onStreamStatus(boolean isAudience, boolean isHosting) {
    }

    public void setVisible(boolean isHosting) {
        throw null;
    }

    public void onUserJoined(String uid) {
    }

    public void onUserStateChanged(int i, boolean talking, int volume) {
    }

    public void onUserIndexChanged(String uid, int oldIndex, int newIndex) {
    }

    public void onTimestampUpdate(int anchorIndex, long timestamp) {
    }

    public void onIndexChanged(int index) {
    }

    public void initView(ViewGroup audienceRoot) {
        throw null;
    }

    public void onTalkingChanged(boolean talking) {
    }

    public void onVcallStop(String uid) {
    }

    public boolean requestHostInvite() {
        throw null;
    }

    public GiftVcallHostCallback getGiftCallback() {
        return null;
    }

    public SendGiftTargetInfo getGiftTarget() {
        return null;
    }

    public void onBeamModeChanged(Beam9DimensUtils.NineBeamMode beamMode, BeamCallback callback) {
        throw null;
    }

    public void setUserAudio(String uid, int index, boolean isMuted) {
        throw null;
    }

    public void clearViews(ViewGroup audienceRoot) {
        throw null;
    }

    public void onLayoutChanged() {

    }

    public boolean isUserAbsent(String uid) {
        throw null;
    }

    public boolean toggleHostCamera() {
        throw null;
    }

    public void sendHeadIcon(String uid) {
        throw null;
    }

    public int findUserIndex(String uid) {
        throw null;
    }

    public void askUserToEnd(String uid, SevenVcallData data, boolean isAdmin) {
        throw null;
    }

    public void switchCamera(boolean closed, String uid) {
        throw null;
    }

    public void onInviteMsg(CheezVcallInviteVcallMsgContent msg) {
        throw null;
    }

    public void onMuteMsg(SevenUserMuteMsgContent content) {
        throw null;
    }

    public void showUserVcall(int userType, String slotId, String clickUid, int showToast, String suid, long tsLong, boolean receivedHangup, boolean showDialog) {
        throw null;
    }

    public void setSlotBackground(int refreshVcall) {
        throw null;
    }

}
