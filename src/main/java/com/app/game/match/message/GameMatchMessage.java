/*
 * An instant-messaging message content for game-match events that carries a numeric `messageType`
 * and a `Parcelable` bean whose class depends on that type. The byte constructor decodes UTF-8
 * JSON and picks a bean builder from `msg_type`. The `Parcel` constructor reads the type first and
 * uses it to choose which class to unparcel. Common base-class data is read and written after the
 * bean on both paths.
 */
package com.app.game.match.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.game.match.dao.GameBean;
import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value identifies this content type in the messaging library's message registry.
 */
@MessageTag(value = "app:gamehub", flag = 3)
public class GameMatchMessage extends BaseContent {

    /**
     * The concrete class depends on messageType: MatchBean, InviteBean, InviteSuccessBean or
     * MatchSuccessBean, or null when JSON parsing yields nothing.
     */
    public Parcelable messageBean;

    //消息类型
    public int messageType;

    public Parcelable getMessageBean() {
        return messageBean;
    }

    @Override//计算消息发送优先级
    public double probabilityOfSend(int localCacheMsgCount) {
        return 0;
    }

    @Override//计算消息展示优先级
    public double probabilityOfShow(int localShowMsgCount) {
        return 0;
    }

    public int getType() {
        return messageType;
    }

    /**
     * Any failure, such as bad encoding, bad JSON or a missing player entry, is printed and
     * swallowed. The object keeps whatever fields were set before the failure.
     */
    public GameMatchMessage(byte[] data) {
        try {
            JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));

            this.messageType = jsonObject.optInt("msg_type");

            String log = "GameMatchMessage: " + jsonObject.toString();

            // Runs before readCommonDataFromJson, so if the bean parse throws, the common data is
            // never read.
            this.messageBean = parseJsonByType(messageType, jsonObject.optJSONObject("message"));

            readCommonDataFromJson(jsonObject);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Parcelable parseJsonByType(int type, JSONObject jsonObject) throws JSONException {
        // A missing "message" object gives a null bean without error.
        if (jsonObject == null)
            return null;
        // 10001, 10005, 10006 and 10007 give a MatchBean, 10004 an InviteSuccessBean and 10002 a
        // MatchSuccessBean. Any other type, including 10003, returns null.
        switch (type) {
            case 10001:
            case 10005:
            case 10006:
            case 10007:
                GameMatchConstants.MatchBean bean = new GameMatchConstants.MatchBean();
                bean.playId = jsonObject.optString("playid");
                bean.timestamp = jsonObject.optLong("timestamp");
                return bean;
            case 10004:
                GameMatchConstants.InviteSuccessBean inviteBean = new GameMatchConstants.InviteSuccessBean();
                inviteBean.timestamp = jsonObject.optLong("timestamp");
                inviteBean.startTime = jsonObject.optLong("start_time");
                inviteBean.stopTime = jsonObject.optLong("stop_time");
                inviteBean.playId = jsonObject.optString("playid");
                return inviteBean;
            case 10002:
                GameMatchConstants.MatchSuccessBean matchSuccessBean = new GameMatchConstants.MatchSuccessBean();
                matchSuccessBean.playId = jsonObject.optString("playid");
                matchSuccessBean.wsUrl = jsonObject.optString("ws");
                matchSuccessBean.roomId = jsonObject.optLong("roomid");
                matchSuccessBean.isTCLine = jsonObject.optInt("isTCLine");
                matchSuccessBean.timestamp = jsonObject.optString("timestamp");
                matchSuccessBean.game = GameBean.fromJson(jsonObject.optJSONObject("game"));

                // Needs at least two entries. Fewer makes getJSONObject throw JSONException, and a
                // missing array throws NullPointerException; both end in the constructor's catch
                // with messageBean left null.
                JSONArray jsonArray = jsonObject.optJSONArray("game_userinfo");

                matchSuccessBean.playerA = getUserFromJson(jsonArray.getJSONObject(0));

                matchSuccessBean.playerB = getUserFromJson(jsonArray.getJSONObject(1));

                return matchSuccessBean;
        }
        return null;
    }

    /**
     * Missing keys default to empty strings, age 0 and sex 1. Age 0 later hides the result
     * dialog's age/sex badge.
     */
    private GameMatchConstants.User getUserFromJson(JSONObject jsonObject) {
        GameMatchConstants.User user = new GameMatchConstants.User();
        user.uid = jsonObject.optString("uid", "");
        user.age = jsonObject.optInt("age", 0);
        user.avatarUrl = jsonObject.optString("face", "");
        user.sex = jsonObject.optInt("sex", 1);
        user.nickname = jsonObject.optString("nickname", "");
        user.area = jsonObject.optString("area", "");
        return user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The type goes first because the Parcel constructor reads it to choose the bean class.
        // The order type, bean, common data must match on both sides.
        ParcelUtils.writeToParcel(dest, messageType);
        ParcelUtils.writeToParcel(dest, messageBean);
        writeCommonDataToParcel(dest);
    }

    public GameMatchMessage(Parcel in) {
        messageType = ParcelUtils.readIntFromParcel(in);

        Class cls;

        // 10003 unparcels as InviteBean, although JSON parsing never builds one. 10007 and every
        // unknown type fall through to MatchBean, which matches the JSON branch for 10007.
        switch (messageType) {
            case 10001:
                cls = GameMatchConstants.MatchBean.class;
                break;
            case 10003:
                cls = GameMatchConstants.InviteBean.class;
                break;
            case 10004:
                cls = GameMatchConstants.InviteSuccessBean.class;
                break;
            case 10005:
                cls = GameMatchConstants.MatchBean.class;
                break;
            case 10006:
                cls = GameMatchConstants.MatchBean.class;
                break;
            case 10002:
                cls = GameMatchConstants.MatchSuccessBean.class;
                break;
            default:
                cls = GameMatchConstants.MatchBean.class;
        }
        messageBean = ParcelUtils.readFromParcel(in, cls);
        readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<GameMatchMessage> CREATOR = new Parcelable.Creator<GameMatchMessage>() {

        @Override
        public GameMatchMessage createFromParcel(Parcel source) {
            return new GameMatchMessage(source);
        }

        @Override
        public GameMatchMessage[] newArray(int size) {
            return new GameMatchMessage[size];
        }
    };

}
