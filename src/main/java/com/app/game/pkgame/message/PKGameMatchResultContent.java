/*
 * Carries the result of a PK match. It is built either empty or from a JSON string whose keys map
 * one to one onto the public fields, and its "strike" array becomes a list of PKStrikeInfoData.
 * Setters overwrite single values after parsing. Absent keys give 0 for ints and an empty string
 * for strings. Input that is not a JSON object keeps the field initializers: null strings, an
 * empty strike list, surrender -1 and toUid "".
 */
package com.app.game.pkgame.message;

import android.annotation.SuppressLint;

import app.activity.watch.Label;
import com.app.game.pkgame.data.PKStrikeInfoData;
import com.live.immsgmodel.AbsBaseMsgContent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Label("liveme:pkgamematchmsg")
@SuppressLint("ParcelCreator")
public class PKGameMatchResultContent extends AbsBaseMsgContent {

   public int result;
   public String pkid;
   public String vid;
   public String uid;
   public String nickname;
   public String face;
   public int main;
   public String link_sig;
   public String pktitle;
   public String punish;
   public String roomid;
   public String streamid;
   public int punishtime;
   public int pktime;

   public void setPktime(int pktime) {
      this.pktime = pktime;
   }

   public void setPunishtime(int punishtime) {
      this.punishtime = punishtime;
   }

   /**
    * Created along with the object, so the parsing constructor can append to it; setStrikeInfoList
    * swaps in the caller's list, and getStrikeInfoList hands back the live list rather than a
    * copy.
    */
   public ArrayList<PKStrikeInfoData> strikeInfoList = new ArrayList<>();

   public void setNickname(String nickname) {
      this.nickname = nickname;
   }

   public void setStrikeInfoList(ArrayList<PKStrikeInfoData> strikeInfoList) {
      this.strikeInfoList = strikeInfoList;
   }

   public void setUid(String uid) {
      this.uid = uid;
   }

   public void setVid(String vid) {
      this.vid = vid;
   }

   public void setToUid(String toUid) {
      this.toUid = toUid;
   }

   /**
    * These sit below the constructor in meaning but not in order: like every field initializer
    * they run before any constructor body, so -1 and "" are in place before parsing. -1 survives
    * only when the content is not a JSON object; a JSON object without "surrender" yields 0 from
    * optInt.
    */
   public int surrender = -1;
   public String toUid = "";

   public int getSurrender() {
      return surrender;
   }

   public void setSurrender(int surrender) {
      this.surrender = surrender;
   }

   public PKGameMatchResultContent(String content) {
      try {
         // Only this constructor call can throw JSONException here, since the opt reads never do;
         // once it succeeds, every field below is assigned, falling back to 0 or "".
         JSONObject jsonObject = new JSONObject(content);
         result = jsonObject.optInt("result", 0);
         pkid = jsonObject.optString("pkid");
         vid = jsonObject.optString("vid");
         uid = jsonObject.optString("uid");
         nickname = jsonObject.optString("nickname");
         face = jsonObject.optString("face");
         main = jsonObject.optInt("main");
         link_sig = jsonObject.optString("link_sig");
         pktitle = jsonObject.optString("pktitle");
         punish = jsonObject.optString("punish");
         roomid = jsonObject.optString("roomid");
         streamid = jsonObject.optString("streamid");
         punishtime = jsonObject.optInt("punishtime");
         pktime = jsonObject.optInt("pktime");
         JSONArray array = jsonObject.optJSONArray("strike");
         // Each strike entry's duration, ratio and starttime are copied in array order, e.g.
         // {"duration":30,"ratio":"2","starttime":10} becomes one PKStrikeInfoData holding 30, "2"
         // and 10; an absent or empty array leaves the list empty.
         if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
               PKStrikeInfoData pkStrikeInfoData = new PKStrikeInfoData();
               pkStrikeInfoData.setDuration(array.optJSONObject(i).optInt("duration"));
               pkStrikeInfoData.setRatio(array.optJSONObject(i).optString("ratio"));
               pkStrikeInfoData.setStartTime(array.optJSONObject(i).optInt("starttime"));
               strikeInfoList.add(pkStrikeInfoData);
            }
         }
         surrender = jsonObject.optInt("surrender");
         toUid = jsonObject.optString("toUid");
      } catch (JSONException e) {
         e.getMessage();
      }

   }

   public ArrayList<PKStrikeInfoData> getStrikeInfoList() {
      return strikeInfoList;
   }

   public int getResult() {
      return result;
   }

   public String getPkid() {
      return pkid;
   }

   public String getVid() {
      return vid;
   }

   public String getUid() {
      return uid;
   }

   public String getNickname() {
      return nickname;
   }

   public String getFace() {
      return face;
   }

   public int getMain() {
      return main;
   }

   public String getLink_sig() {
      return link_sig;
   }

   public String getPktitle() {
      return pktitle;
   }

   public String getPunish() {
      return punish;
   }

   public String getRoomid() {
      return roomid;
   }

   public String getStreamid() {
      return streamid;
   }

   public int getPunishtime() {
      return punishtime;
   }

   public int getPktime() {
      return pktime;
   }

   public void setResult(int result) {
      this.result = result;
   }

   public void setPkid(String pkid) {
      this.pkid = pkid;
   }

   public void setFace(String face) {
      this.face = face;
   }

   public void setMain(int main) {
      this.main = main;
   }

   public void setLink_sig(String link_sig) {
      this.link_sig = link_sig;
   }

   public void setPktitle(String pktitle) {
      this.pktitle = pktitle;
   }

   public void setPunish(String punish) {
      this.punish = punish;
   }

   public void setRoomid(String roomid) {
      this.roomid = roomid;
   }

   public void setStreamid(String streamid) {
      this.streamid = streamid;
   }

   public String getToUid() {
      return toUid;
   }

   /**
    * Leaves every field at its initializer so values can be filled in through the setters.
    */
   public PKGameMatchResultContent() {
   }

   @Override
   public String toString() {
      // Lists every field except toUid, with strikeInfoList rendered through the list's own
      // toString.
      return "PKGameMatchResultContent{" +
              "result=" + result +
              ", pkid='" + pkid + '\'' +
              ", vid='" + vid + '\'' +
              ", uid='" + uid + '\'' +
              ", nickname='" + nickname + '\'' +
              ", face='" + face + '\'' +
              ", main=" + main +
              ", link_sig='" + link_sig + '\'' +
              ", pktitle='" + pktitle + '\'' +
              ", punish='" + punish + '\'' +
              ", roomid='" + roomid + '\'' +
              ", streamid='" + streamid + '\'' +
              ", punishtime=" + punishtime +
              ", pktime=" + pktime +
              ", strikeInfoList=" + strikeInfoList +
              ", surrender=" + surrender +
              '}';
   }

}
