/*
 * Holds a PK identifier, a gift id and two scores, all kept as strings and filled by parse from a
 * JSON string at construction.
 */
package com.app.game.pkgame.message;

import android.annotation.SuppressLint;

import app.activity.watch.Label;
import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

@Label("liveme:pkgamesendpunishgift")
@SuppressLint("ParcelCreator")
public class PKGameSendPunishGift extends AbsBaseMsgContent {

   public String pkid;
   public String giftid;
   public String maxscore;
   public String curscore;

    /**
     * Parsing runs here; calling parse again later overwrites the four fields from the new string.
     */
    public PKGameSendPunishGift(String strInfo) {
        parse(strInfo);
    }

   public void setCurscore(String curscore) {
      this.curscore = curscore;
   }

   public void setGiftid(String giftid) {
      this.giftid = giftid;
   }

   public void setMaxscore(String maxscore) {
      this.maxscore = maxscore;
   }

   public void setPkid(String pkid) {
      this.pkid = pkid;
   }

   public String getCurscore() {
      return curscore;
   }

   public String getGiftid() {
      return giftid;
   }

   public String getMaxscore() {
      return maxscore;
   }

   public String getPkid() {
      return pkid;
   }


   /**
    * Any failure, including invalid JSON, is swallowed and leaves the fields as they were, so a
    * fresh instance keeps them null. Absent keys give "", and numeric JSON values come back as
    * text, e.g. 120 becomes "120".
    */
   public void parse(String strInfo) {
      try {
         JSONObject jsonObject = new JSONObject(strInfo);
         pkid = jsonObject.optString("pkid");
         giftid = jsonObject.optString("giftid");
         maxscore = jsonObject.optString("maxscore");
         curscore = jsonObject.optString("curscore");
      } catch (Exception e) {
      }

   }

   @Override
   public String toString() {
      return "PKGameSendPunishGift{" +
              "pkid='" + pkid + '\'' +
              ", giftid='" + giftid + '\'' +
              ", maxscore='" + maxscore + '\'' +
              ", curscore='" + curscore + '\'' +
              '}';
   }
}
