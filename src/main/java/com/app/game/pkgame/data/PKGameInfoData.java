/*
 * Holds the settings and live state of one PK game, such as ids, durations, title, punishment,
 * strike rounds, scores and the punishment gift, and carries them between Android components as a
 * Parcelable. parseJson fills a subset of fields from a server JSON object and appends strike
 * rounds to the existing list. writeToParcel and the Parcel constructor must handle the same 17
 * values in the same order. PKGamePositionData.parseFromJson builds one of these and fills most of
 * the remaining fields through the setters.
 */
package com.app.game.pkgame.data;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PKGameInfoData implements Parcelable {
    public String gameId;          //游戏ID
    public long pkTime;            //游戏时长
    public long ttl;               //每次PK时长
    public long punishTtl;         //惩罚时长
    public long endTime;           //游戏结束时间戳
    public long loadingTime;       //游戏加载时长
    public String pkTitle;         //PK主题
    public String punish;          //惩罚内容
    /**
     * Starts at -1, but parseJson stores 0 when the "success" key is missing, because optInt falls
     * back to 0.
     */
    public int success = -1;       //游戏是否成功
    /**
     * Starts at -1 and changes only through setPkType or the Parcel constructor; parseJson does
     * not touch it.
     */
    public int pkType = -1;        //游戏类型
    /**
     * Created empty so parseJson can append straight away; setStrikes swaps in a different list
     * object instead of copying into this one.
     */
    public ArrayList<PKStrikeInfoData> strikes = new ArrayList<PKStrikeInfoData>(); //出拳信息
    public String backUrl;         //背景图片

    public int maxScore = 0;       //最大积分
    public int curScore = 0;       //当前积分
    public String description;     //描述
    public String roomId;          //房间号
    public String gameTitle;       //游戏标题
    public PKPunishGift punishGift;//惩罚礼物
    public int status;             //主播游戏状态
    public boolean visible = true; //观众看到主播席位开关

    /**
     * PKGamePositionData.parseFromJson stores the room's pkType here, so 2 in this field matches
     * the score-only parse branch there.
     */
    public int state;
    /**
     * Starts at 1; it is not written to the parcel, so a copy rebuilt from a Parcel always has 1.
     */
    public int mode = 1;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPunishGift(PKPunishGift punishGift) {
        this.punishGift = punishGift;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    public long getTtl() {
        return ttl;
    }

    public void setPunishTtl(long punishTtl) {
        this.punishTtl = punishTtl;
    }

    public String getPkTitle() {
        return pkTitle;
    }

    public void setPkTitle(String pkTitle) {
        this.pkTitle = pkTitle;
    }

    public void setPunish(String punish) {
        this.punish = punish;
    }

    public void setCurScore(int curScore) {
        this.curScore = curScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public void setPkType(int type) {
        this.pkType = type;
    }

    public void setLoadingTime(long loadingTime) {
        this.loadingTime = loadingTime;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public void setPkTime(long time) {
        this.pkTime = time;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStrikes(ArrayList<PKStrikeInfoData> strikes) {
        this.strikes = strikes;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGameTitle(String title) {
        this.gameTitle = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGameId() {
        return gameId;
    }

    public long getPunishTtl() {
        return punishTtl;
    }

    public String getPunish() {
        return punish;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getDescription() {
        return description;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public ArrayList<PKStrikeInfoData> getStrikes() {
        return strikes;
    }

    public long getPkTime() {
        return pkTime;
    }

    public int getMode() {
        return mode;
    }

    public int getCurScore() {
        return curScore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public int getPkType() {
        return pkType;
    }

    public PKPunishGift getPunishGift() {
        return punishGift;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Prints the game id and ttl, then each strike's own toString followed by ";", so two strikes
     * give "...;s1;s2;".
     */
    @Override
    public String toString() {
        String strike = "";
        for (int i = 0; i < strikes.size(); i++) {
            strike += strikes.get(i).toString() + ";";
        }

        String info = "gameid = " + gameId + ";"
                + "pkTime = " + ttl + ";";

        info = info + strike;
        return info;
    }

    /**
     * Missing string keys become "" and missing numbers become 0 through the opt* defaults; a null
     * object leaves every field unchanged. Strikes are appended, not replaced, so calling this
     * twice with a two-element "strike" array leaves four entries.
     */
    public void parseJson(JSONObject object) {
        if (object == null)
            return;

        setPunish(object.optString("punish"));
        setPkTitle(object.optString("pktitle"));
        setGameId(object.optString("gameid"));
        setLoadingTime(object.optLong("loadingtime"));
        setSuccess(object.optInt("success"));

        JSONArray jsonArray = object.optJSONArray("strike");

        // An absent or empty "strike" array adds nothing and keeps whatever strikes are already
        // present.
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                PKStrikeInfoData strikeInfoData = new PKStrikeInfoData();
                strikeInfoData.setDuration(jsonArray.optJSONObject(i).optInt("duration"));
                strikeInfoData.setRatio(jsonArray.optJSONObject(i).optString("ratio"));
                strikeInfoData.setStartTime(jsonArray.optJSONObject(i).optInt("starttime"));

                strikes.add(strikeInfoData);
            }
        }
    }

    public PKGameInfoData(){

    }

    /**
     * Reads values in exactly the order writeToParcel writes them; any field added to one must be
     * added at the same position in the other, or every later value is read into the wrong field.
     */
    public PKGameInfoData(Parcel parcel) {
        setGameId(ParcelUtils.readFromParcel(parcel));
        setPkTime(ParcelUtils.readLongFromParcel(parcel));
        setTtl(ParcelUtils.readLongFromParcel(parcel));
        setPunishTtl(ParcelUtils.readLongFromParcel(parcel));
        setLoadingTime(ParcelUtils.readLongFromParcel(parcel));
        setPkTitle(ParcelUtils.readFromParcel(parcel));
        setPunish(ParcelUtils.readFromParcel(parcel));
        setSuccess(ParcelUtils.readIntFromParcel(parcel));
        // The list read here replaces the initial empty list rather than being merged into it.
        setStrikes(ParcelUtils.readListFromParcel(parcel, PKStrikeInfoData.class));
        setPkType(ParcelUtils.readIntFromParcel(parcel));
        setBackUrl(ParcelUtils.readFromParcel(parcel));
        setState(ParcelUtils.readIntFromParcel(parcel));
        setMaxScore(ParcelUtils.readIntFromParcel(parcel));
        setCurScore(ParcelUtils.readIntFromParcel(parcel));
        setDescription(ParcelUtils.readFromParcel(parcel));
        setRoomId(ParcelUtils.readFromParcel(parcel));
        setGameTitle(ParcelUtils.readFromParcel(parcel));
    }

    /**
     * Returns 0 because the class writes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * endTime, status, visible, mode and punishGift are not written, so the receiving side sees
     * their initial values: 0, 0, true, 1 and null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, gameId);
        ParcelUtils.writeToParcel(dest, this.pkTime);
        ParcelUtils.writeToParcel(dest, this.ttl);
        ParcelUtils.writeToParcel(dest, this.punishTtl);
        ParcelUtils.writeToParcel(dest, this.loadingTime);
        ParcelUtils.writeToParcel(dest, pkTitle);
        ParcelUtils.writeToParcel(dest, punish);
        ParcelUtils.writeToParcel(dest, success);
        // getStrikes returns the strikes field itself, so this writes the same list the object
        // holds.
        ParcelUtils.writeToParcel(dest, getStrikes());
        ParcelUtils.writeToParcel(dest, pkType);
        ParcelUtils.writeToParcel(dest, backUrl);
        ParcelUtils.writeToParcel(dest, state);
        ParcelUtils.writeToParcel(dest, maxScore);
        ParcelUtils.writeToParcel(dest, curScore);
        ParcelUtils.writeToParcel(dest, description);
        ParcelUtils.writeToParcel(dest, roomId);
        ParcelUtils.writeToParcel(dest, gameTitle);
    }

    /**
     * Used by Parcel readers such as PKGamePositionData's readParcelable call to rebuild instances
     * through the Parcel constructor.
     */
    public static final Creator<PKGameInfoData> CREATOR = new Creator<PKGameInfoData>() {
        @Override
        public PKGameInfoData createFromParcel(Parcel source) {
            return new PKGameInfoData(source);
        }

        @Override
        public PKGameInfoData[] newArray(int size) {
            return new PKGameInfoData[size];
        }
    };
}
