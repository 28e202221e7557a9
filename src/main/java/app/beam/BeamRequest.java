/*
 * Requests the beam state of the room named by vid and turns the JSON reply into an object whose
 * type depends on the room type. The constructor sets up the session message: signing on, no
 * retry, timeout 10, and a no-op callback when none is given. getToken and getBaseUrlPath supply
 * the request path and the encoded vid. setVisitorPwd handles the reply body: it checks the
 * status, reads data.roomtype, passes data to parseBeamInfo, and stores the result in responseBody
 * as a ParseResult together with the room type and vid. parseBeamInfo is static, and for call
 * rooms it maps each seat's stream-space rectangle onto the view size it is given.
 */
package app.beam;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;

import app.api.SessionManager;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.hostcheck.AppHelper;
import app.live.uplive.ItemInfo;
import app.live.uplive.ServerHostConfig;
import app.net.AnimationFrame.AppSettings;
import app.net.callback.ResultCallback;
import app.net.callback.ScreenUtils2;
import app.context.AppState;
import app.recharge2.ParamEncoder;
import app.vcall.tqav.VcallResult;
import app.log2.CommonStrings;
import app.image.AppUtils;
import chat.vcall.cheezbeam.room.SevenVcallData;

import com.app.game.pkgame.data.PKGamePositionData;
import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.torrovex.video.chat.vcall.host.VCallUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeamRequest extends SessionManager.BaseSessionMsg {
    /**
     * vid is sent as the request's only parameter and is copied into every ParseResult this
     * request produces.
     */
    public String vid;
    /**
     * viewWidth and viewHeight go straight to parseBeamInfo, where 0 in either one means the
     * screen size is used instead.
     */
    public int viewHeight;
    public int viewWidth;

    public BeamRequest(String vid, int viewWidth, int viewHeight, ResultCallback resultCallback) {
        super(true);
        this.vid = vid;
        this.signEnabled = true;
        // A null callback is replaced by a NoopCallback bound to this message, so callback3 is
        // never null after construction.
        if (resultCallback != null) {
            this.callback3 = resultCallback;
        } else {
            this.callback3 = new NoopCallback(this);
        }
        // Retry is turned off for this message and its timeout is fixed at 10.
        this.retryEnabled = false;
        this.timeout = 10;
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.reportV2Enabled = true;
    }

    @Override
    public String getToken() {
        // The path is built by CommonStrings.buildPath from one fixed segment and does not depend
        // on vid.
        return CommonStrings.buildPath(new StringBuilder(), "/tqavlive/getBeam");
    }

    @Override
    public String getBaseUrlPath() {
        // vid is the only parameter, and it is encoded here by ParamEncoder rather than returned
        // from getParams.
        Map<String, String> params = new HashMap<>();
        params.put("vid", this.vid);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getParams() {
        // Returns null because vid already travels through getBaseUrlPath.
        return null;
    }

    @Override
    public int setVisitorPwd(String body) {
        // A null or empty body returns 2, the same code as a non-200 status or malformed JSON; 1
        // is returned only after responseBody holds a ParseResult.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject response = new JSONObject(body);
            if (response.getInt("status") != 200) {
                return 2;
            }
            // getJSONObject and getInt throw when data or roomtype is missing, which lands in the
            // catch and returns 2; a JSONException thrown inside parseBeamInfo ends the same way.
            JSONObject data = response.getJSONObject("data");
            int roomType = data.getInt("roomtype");
            // An unknown roomtype still succeeds: parseBeamInfo returns null and the stored
            // ParseResult carries null data.
            Object beamInfo = parseBeamInfo(roomType, this.viewWidth, this.viewHeight, data);
            ParseResult result = new ParseResult();
            result.roomType = roomType;
            result.data = beamInfo;
            result.vid = this.vid;
            this.responseBody = result;
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * The result type depends on roomType: 6 gives PK position data, 8 and 9 give VcallResult,
     * 10 and 11 give the mic list (MicListInfo), 1 gives ItemInfo, 4 gives ServerHostConfig. Any
     * other type gives null. Throws JSONException when a handled type has no "beaminfo".
     */
    public static Object parseBeamInfo(int roomType, int width, int height, JSONObject data) throws JSONException {
        // Room type 6 hands the whole beaminfo object to PKGamePositionData.parseFromJson.
        if (roomType == 6) {
            JSONObject beamInfo = data.getJSONObject("beaminfo");
            StringBuilder sb = new StringBuilder("PK parseJsonResult: ");
            sb.append(beamInfo.toString());
            sb.toString();
            return PKGamePositionData.parseFromJson(beamInfo);
        } else if (roomType == 8 || roomType == 9) {
            JSONObject beamInfo = data.getJSONObject("beaminfo");
            VcallResult vcallBeamInfo = new VcallResult();
            // max_num defaults to -1 when absent before being passed to resolveMode together with
            // tqavtype.
            vcallBeamInfo.mode = Beam9DimensUtils.resolveMode(beamInfo.optString("tqavtype"), beamInfo.optInt("max_num", -1));
            JSONArray positionArray = beamInfo.optJSONArray("positioninfo");
            // A missing positioninfo array leaves vcallDataList empty; otherwise every entry,
            // occupied or not, adds one SevenVcallData in array order.
            for (int i = 0; positionArray != null && i < positionArray.length(); i++) {
                SevenVcallData sevenVcallData = new SevenVcallData();
                JSONObject position = positionArray.optJSONObject(i);
                int index = position.optInt("index");
                sevenVcallData.setPosition(index);
                // Only curposition 1 marks the seat checked; any other value, including absence,
                // gives false.
                sevenVcallData.audienceChecked = position.optInt("curposition") == 1;
                Context applicationContext = AppState.application;
                StringBuilder sb2 = new StringBuilder("getVcallInitPosition: ");
                sb2.append(position.toString());
                sb2.toString();
                // These defaults survive only if reparsing the seat throws; otherwise each value
                // comes from optDouble on the copy.
                double interviewX = 0.0d;
                double interviewWidth = 0.0d;
                double interviewHeight = 0.0d;
                double interviewY = 0.0d;
                double streamWidth = 1.0d;
                double streamHeight = 1.0d;
                try {
                    JSONObject positionCopy = new JSONObject(position.toString());
                    interviewWidth = positionCopy.optDouble("interviewwidth");
                    interviewHeight = positionCopy.optDouble("interviewheight");
                    interviewX = positionCopy.optDouble("interviewx");
                    interviewY = positionCopy.optDouble("interviewy");
                    streamWidth = positionCopy.optDouble("streamwidth");
                    streamHeight = positionCopy.optDouble("streamheight");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // When the caller passed 0 for either size, the screen size is used: the screen
                // height, minus the status bar in immersive mode, and the screen width, while one
                // specific Build.MODEL takes both from display metrics. The results are written
                // back into width and height, so this runs only for the first seat and later seats
                // reuse them.
                if (height == 0 || width == 0) {
                    height = ScreenUtils2.getScreenHeight(applicationContext);
                    if (AppSettings.isImmersive()) {
                        height -= ScreenUtils2.getStatusBarHeight(applicationContext);
                    }
                    int screenWidth = applicationContext.getResources().getDisplayMetrics().widthPixels;
                    if ("SM-G9500".equalsIgnoreCase(Build.MODEL)) {
                        height = applicationContext.getResources().getDisplayMetrics().heightPixels;
                        width = applicationContext.getResources().getDisplayMetrics().widthPixels;
                    } else {
                        width = screenWidth;
                    }
                }
                // Scale the stream-space rectangle to the view and centre it along the cropped axis
                Rect rect = new Rect();
                // streamRatio is stream height over stream width after truncating both to int;
                // scaledHeight is the height the stream would need at full view width, and
                // scaledWidth is the width it would need at full view height.
                float streamRatio = ((float) ((int) streamHeight)) / ((float) ((int) streamWidth));
                int scaledHeight = Math.round(((float) width) * streamRatio);
                int scaledWidth = Math.round(((float) height) / streamRatio);
                int y = (int) interviewY;
                // The width-fit branch runs unless the stream, fitted to the view height, is wider
                // than the view by more than 1%. Example: a 1080x2340 view and a 720x1280 stream
                // give a ratio of 1.7778, scaledHeight 1920 and scaledWidth 1316; 1920 is not
                // above 2363 and 1316 is above 1090, so the height-fit branch below runs.
                if (scaledHeight > ((int) (((double) height) * 1.01d)) || scaledWidth <= ((int) (((double) width) * 1.01d))) {
                    // Width-fit: every coordinate is multiplied by view width over stream width,
                    // and when the stream is scaled up by more than 1% the rectangle moves up by
                    // half the vertical difference so the crop stays centred.
                    float scale = ((float) width) / ((float) ((int) streamWidth));
                    rect.top = Math.round(((float) y) * scale);
                    rect.left = Math.round(((float) ((int) interviewX)) * scale);
                    rect.bottom = Math.round(((float) (((int) interviewHeight) + y)) * scale);
                    rect.right = Math.round(((float) (((int) interviewX) + ((int) interviewWidth))) * scale);
                    if (scale > 1.01d) {
                        int offset = (scaledHeight - height) / 2;
                        rect.top -= offset;
                        rect.bottom -= offset;
                    }
                } else {
                    // Height-fit, continuing the example: scale = 2340/1280 = 1.828, so a seat at
                    // x 360 with width 360 maps to left 658 and right 1316, then both shift left
                    // by (1316 - 1080) / 2 = 118 to give 540 and 1198.
                    float scale = ((float) height) / ((float) ((int) streamHeight));
                    rect.top = Math.round(((float) y) * scale);
                    rect.left = Math.round(((float) ((int) interviewX)) * scale);
                    rect.bottom = Math.round(((float) (((int) interviewHeight) + y)) * scale);
                    rect.right = Math.round(((float) (((int) interviewX) + ((int) interviewWidth))) * scale);
                    if (scale > 1.01d) {
                        int offset = (scaledWidth - width) / 2;
                        rect.left -= offset;
                        rect.right -= offset;
                    }
                }
                sevenVcallData.setRect(rect);
                // User details are filled only when uid is present and non-empty; an empty seat
                // gets no VCallUser and its vcallIng is not set here.
                if (position.has("uid") && !AppUtils.isEmptyString(position.optString("uid"))) {
                    sevenVcallData.setPosition(position.optInt("index"));
                    VCallUser vCallUser = new VCallUser();
                    vCallUser.uid = position.optString("uid");
                    vCallUser.level = position.optString("level");
                    vCallUser.faceUrl = position.optString("faceUrl");
                    vCallUser.nickname = position.optString("nickname");
                    vCallUser.currentExp = position.optInt("currentExp");
                    vCallUser.contribution = position.optString("contribution");
                    vCallUser.groupDivideDiamond = position.optInt("group_divide_coin");
                    vCallUser.verifyType = position.optString("verify_type");
                    int mute = position.optInt("mute");
                    int cameraOpen = position.optInt("cameraopen");
                    position.optInt("voiceremainingtime");
                    // Any non-zero mute counts as muted, but only cameraopen 1 counts as open, and
                    // cameraClosed below is true only for 0, so a value such as 2 leaves
                    // cameraOpen and cameraClosed both false.
                    vCallUser.mute = mute != 0;
                    vCallUser.cameraOpen = cameraOpen == 1;
                    JSONArray contributionTop3 = position.optJSONArray("contribution_top3");
                    if (contributionTop3 != null) {
                        for (int j = 0; j < contributionTop3.length(); j++) {
                            vCallUser.contributionTop3.add(contributionTop3.optString(j));
                        }
                    }
                    sevenVcallData.vCallUser = vCallUser;
                    sevenVcallData.vcallIng = true;
                    sevenVcallData.cameraClosed = position.optInt("cameraopen") == 0;
                    // Without start_ts, lastUpdateTime is set to the seat index.
                    if (position.has("start_ts")) {
                        sevenVcallData.lastUpdateTime = position.optLong("start_ts");
                    } else {
                        sevenVcallData.lastUpdateTime = (long) index;
                    }
                }
                vcallBeamInfo.vcallDataList.add(sevenVcallData);
            }
            // jointype and talkmode become 0 when absent.
            vcallBeamInfo.joinType = beamInfo.optInt("jointype");
            vcallBeamInfo.talkMode = beamInfo.optInt("talkmode");
            return vcallBeamInfo;
        } else if (roomType == 10) {
            // Room types 10 and 11 share the same mic-list parser.
            return AppHelper.parseMicList(data.getJSONObject("beaminfo"));
        } else if (roomType == 11) {
            return AppHelper.parseMicList(data.getJSONObject("beaminfo"));
        } else if (roomType == 1) {
            JSONObject beamInfo = data.getJSONObject("beaminfo");
            // getJSONArray throws when positioninfo is missing, so a type-1 reply without it ends
            // the parse with a JSONException.
            JSONArray positionArray = beamInfo.getJSONArray("positioninfo");
            ItemInfo itemInfo;
            if (positionArray == null) {
                itemInfo = null;
            } else {
                itemInfo = new ItemInfo();
                // Only the first two entries set fields: entry 0's uid becomes title and entry 1's
                // uid becomes path, while later entries are ignored.
                for (int i = 0; i < positionArray.length(); i++) {
                    JSONObject position = (JSONObject) positionArray.opt(i);
                    if (i == 0) {
                        itemInfo.title = position.optString("uid", "");
                        position.optLong("level", 1L);
                        position.optString("nickname", "");
                        position.optString("faceUrl", "");
                        position.optLong("contribution", 0L);
                        position.optInt("verify_type", 0);
                        position.optLong("currentExp", 0L);
                        position.optInt("interviewx", 0);
                        position.optInt("interviewy", 0);
                        position.optInt("interviewwidth", 0);
                        position.optInt("interviewheight", 0);
                        position.optInt("streamwidth", 0);
                        position.optInt("streamheight", 0);
                    } else if (i == 1) {
                        itemInfo.path = position.optString("uid", "");
                        position.optInt("interviewx", 0);
                        position.optInt("interviewy", 0);
                        position.optInt("interviewwidth", 0);
                        position.optInt("interviewheight", 0);
                        position.optLong("level", 1L);
                        position.optString("nickname", "");
                        position.optString("faceUrl", "");
                        position.optLong("contribution", 0L);
                        position.optInt("verify_type", 0);
                        position.optLong("currentExp", 0L);
                    }
                }
                // Without a uid for the first seat the whole result is null, even if path was set.
                if (TextUtils.isEmpty(itemInfo.title)) {
                    itemInfo = null;
                }
            }
            // voice_mute uids are compared case-insensitively, against title first and then path;
            // each matching entry overwrites the flag with mute == 1, so the last matching entry
            // wins.
            if (itemInfo != null && beamInfo.has("voice_mute")) {
                JSONArray voiceMute = beamInfo.getJSONArray("voice_mute");
                for (int i = 0; i < voiceMute.length(); i++) {
                    JSONObject muteEntry = voiceMute.getJSONObject(i);
                    if (muteEntry.optString("uid").equalsIgnoreCase(itemInfo.title)) {
                        itemInfo.checked = muteEntry.optInt("mute") == 1;
                    } else if (muteEntry.optString("uid").equalsIgnoreCase(itemInfo.path)) {
                        itemInfo.hidden = muteEntry.optInt("mute") == 1;
                    }
                }
            }
            StringBuilder sb5 = new StringBuilder("parseJsonResult: ");
            sb5.append(beamInfo.toString());
            sb5.toString();
            return itemInfo;
        } else if (roomType != 4) {
            return null;
        } else {
            // Type 4 requires both beaminfo and positioninfo; getJSONObject and getJSONArray throw
            // when either is missing.
            JSONArray positionArray = data.getJSONObject("beaminfo").getJSONArray("positioninfo");
            if (positionArray != null) {
                ServerHostConfig hostConfig = new ServerHostConfig();
                for (int i = 0; i < positionArray.length(); i++) {
                    JSONObject position = (JSONObject) positionArray.opt(i);
                    // Entries with isBroadcaster 1 fill primaryIps from their contribution_top3,
                    // and a later broadcaster replaces that list. Among the other entries, the
                    // first fills primaryHost and backupIps and the second fills backupHost and
                    // fallbackIps; a non-broadcaster with an empty uid leaves primaryHost empty,
                    // so the next one takes that slot again.
                    if (position.optInt("isBroadcaster") == 1) {
                        position.optString("uid", "");
                        position.optLong("group_divide_coin", 0L);
                        JSONArray contributionTop3 = position.optJSONArray("contribution_top3");
                        if (contributionTop3 != null) {
                            hostConfig.primaryIps = new ArrayList<>();
                            for (int j = 0; j < contributionTop3.length(); j++) {
                                hostConfig.primaryIps.add(contributionTop3.optString(j));
                            }
                        }
                    } else if (TextUtils.isEmpty(hostConfig.primaryHost)) {
                        hostConfig.primaryHost = position.optString("uid", "");
                        position.optLong("level", 1L);
                        position.optString("nickname", "");
                        position.optString("faceUrl", "");
                        position.optLong("contribution", 0L);
                        position.optInt("verify_type", 0);
                        position.optLong("currentExp", 0L);
                        position.optInt("interviewx", 0);
                        position.optInt("interviewy", 0);
                        position.optInt("interviewwidth", 0);
                        position.optInt("interviewheight", 0);
                        position.optInt("streamwidth", 0);
                        position.optInt("streamheight", 0);
                        position.optLong("group_divide_coin", 0L);
                        JSONArray contributionTop3 = position.optJSONArray("contribution_top3");
                        if (contributionTop3 != null) {
                            hostConfig.backupIps = new ArrayList<>();
                            for (int j = 0; j < contributionTop3.length(); j++) {
                                hostConfig.backupIps.add(contributionTop3.optString(j));
                            }
                        }
                    } else if (TextUtils.isEmpty(hostConfig.backupHost)) {
                        hostConfig.backupHost = position.optString("uid", "");
                        position.optInt("interviewx", 0);
                        position.optInt("interviewy", 0);
                        position.optInt("interviewwidth", 0);
                        position.optInt("interviewheight", 0);
                        position.optLong("level", 1L);
                        position.optString("nickname", "");
                        position.optString("faceUrl", "");
                        position.optLong("contribution", 0L);
                        position.optInt("verify_type", 0);
                        position.optLong("currentExp", 0L);
                        position.optLong("group_divide_coin", 0L);
                        JSONArray contributionTop3 = position.optJSONArray("contribution_top3");
                        if (contributionTop3 != null) {
                            hostConfig.fallbackIps = new ArrayList<>();
                            for (int j = 0; j < contributionTop3.length(); j++) {
                                hostConfig.fallbackIps.add(contributionTop3.optString(j));
                            }
                        }
                    }
                }
                // With no non-empty primaryHost the result is null, even if primaryIps was filled.
                if (TextUtils.isEmpty(hostConfig.primaryHost)) {
                    hostConfig = null;
                }
                return hostConfig;
            }
            return null;
        }
    }

    /**
     * Being an inner, non-static class, each instance is tied to the BeamRequest that created it
     * in setVisitorPwd; roomType tells callers which type data holds, as parseBeamInfo decides.
     */
    public class ParseResult {
        public Object data;
        public int roomType;
        public String vid;
    }
}
