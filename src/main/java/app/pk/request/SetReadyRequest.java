/*
 * Marks the user ready in a PK at "/livePk/setReady". getBaseUrlPath sends vid, the PK id and the
 * current user id, plus a "tqavinfo" JSON string describing both participants. The current user
 * comes from UserSession with split-screen slot 0, and the opponent comes from userInfo with slot
 * 1. Each entry carries its slot's rectangle and the VcallDimens stream size, followed by the PK
 * title and punishment from pkInfo. setVisitorPwd only checks for status 200, returning 1 or 2,
 * and stores no body.
 */
package app.pk.request;

import android.text.TextUtils;

import app.api.SessionManager.BaseSessionMsg;
import app.api.SessionManager.BaseSessionMsg.NoopCallback;
import app.api.UserSession;
import app.log2.CommonStrings;
import app.net.callback.ResultCallback;
import app.recharge2.ParamEncoder;
import app.vcall.layout.SplitRects;
import app.vcall.layout.VcallDimens;

import com.app.game.pkgame.data.PKGameInfoData;
import com.app.game.pkgame.data.PKGameUserData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetReadyRequest extends BaseSessionMsg {

    public String vid;
    public String pkId;
    /**
     * Read only when getBaseUrlPath runs, so pkInfo and userInfo must be non-null by then; the
     * dereferences below would throw NullPointerException, which the JSONException catch does not
     * handle.
     */
    public PKGameInfoData pkInfo;
    public PKGameUserData userInfo;

    public SetReadyRequest(boolean enabled, String vid, String pkId, PKGameInfoData pkInfo, PKGameUserData userInfo, ResultCallback callback) {
        super(enabled);
        this.vid = vid;
        this.pkId = pkId;
        this.pkInfo = pkInfo;
        this.userInfo = userInfo;
        signEnabled = true;
        if (callback != null) {
            callback3 = callback;
        } else {
            callback3 = new NoopCallback(this);
        }
    }

    @Override
    public String getPath() {
        return CommonStrings.buildPath(new StringBuilder(), "/livePk/setReady");
    }

    @Override
    public int setVisitorPwd(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        int stateCode = 0;
        try {
            JSONObject jObject = new JSONObject(response);
            stateCode = jObject.optInt("status");
            // Success depends only on the status; the data object is not kept.
            if (stateCode == 200) {
                JSONObject data = jObject.optJSONObject("data");
                return 1;
            } else {
                return 2;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }


    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBaseUrlPath() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("vid", vid);
        paramsMap.put("pkid", pkId);
        paramsMap.put("vuid", new StringBuilder().append(UserSession.instance.getUserId()).append("").toString());
        // Shape of tqavinfo: an object with "userinfo" holding a two-element array, own entry
        // first and opponent second, plus "pkid", "pktitle" and "punish".
        JSONObject object = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject userObject = new JSONObject();
        try {
            // The first entry takes its position and size from SplitRects index 0, and its id,
            // face and nickname from the current account. Its score is always the number 0.
            userObject.put("interviewx", SplitRects.getIndexRect(0).left);
            userObject.put("interviewy", SplitRects.getIndexRect(0).top);
            userObject.put("interviewwidth", SplitRects.getIndexRect(0).width());
            userObject.put("interviewheight", SplitRects.getIndexRect(0).height());
            userObject.put("streamwidth", VcallDimens.bigImageW);
            userObject.put("streamheight", VcallDimens.bigImageH);
            userObject.put("uid", UserSession.instance.getUserId());
            userObject.put("headurl", UserSession.instance.getCurrentAccount().face);
            // pkId + "" turns a null pkId into the string "null", so the key is still present.
            userObject.put("pkid", pkId + "");
            userObject.put("name", UserSession.instance.getCurrentAccount().nickname);
            userObject.put("score", 0);
            userObject.put("vid", vid);
            jsonArray.put(userObject);

            JSONObject otherObject = new JSONObject();
            // The opponent entry uses SplitRects index 1 and userInfo's fields. Its score is sent
            // as a string built from getMark, while the own entry sends the number 0.
            otherObject.put("interviewx", SplitRects.getIndexRect(1).left);
            otherObject.put("interviewy", SplitRects.getIndexRect(1).top);
            otherObject.put("interviewwidth", SplitRects.getIndexRect(1).width());
            otherObject.put("interviewheight", SplitRects.getIndexRect(1).height());
            otherObject.put("streamwidth", VcallDimens.bigImageW);
            otherObject.put("streamheight", VcallDimens.bigImageH);
            otherObject.put("uid", userInfo.getUid());
            otherObject.put("headurl", userInfo.getHeadUrl());
            otherObject.put("pkid", pkId + "");
            otherObject.put("name", userInfo.getNickname());
            otherObject.put("score", userInfo.getMark() + "");
            otherObject.put("vid", userInfo.getVid());
            jsonArray.put(otherObject);
            object.put("userinfo", jsonArray);
            object.put("pkid", pkId + "");
            object.put("pktitle", pkInfo.getPkTitle() + "");
            object.put("punish", pkInfo.getPunish() + "");


        } catch (JSONException e) {
            // On a JSONException only the stack trace is printed. The partly filled object is
            // still sent below, because tqavinfo is added after the try.
            e.printStackTrace();
        }
        paramsMap.put("tqavinfo", object.toString());


        return ParamEncoder.encode(paramsMap);
    }
}
