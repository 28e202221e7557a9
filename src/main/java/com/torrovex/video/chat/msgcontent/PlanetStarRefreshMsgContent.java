/*
 * Carries a planet-game star refresh as a message holding two ints for rank and rank count, plus
 * three strings for the star's id, name and logo. It can be built directly from values, decoded
 * from received UTF-8 JSON bytes, encoded back to JSON, or moved through a Parcel. In a Parcel,
 * both the write and the read take the fields in one fixed order before the base-class common
 * data. The rank count is written under anchorTotal but read first from rankTotal.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:planetstarrefreshmsgcontent")
public class PlanetStarRefreshMsgContent extends BaseContent {

    public int anchorRank; //主播排名
    public int rankTotal;  //排名总数量
    public String starId;  //星球id
    public String starName; //星球名称
    public String starLogo; //星球logo

    /**
     * Fills only the five fields of this class. The base-class common data is not set here.
     */
    public PlanetStarRefreshMsgContent(int anchorRank, int rankTotal, String starId, String starName, String starLogo) {
        this.anchorRank = anchorRank;
        this.rankTotal = rankTotal;
        this.starId = starId;
        this.starName = starName;
        this.starLogo = starLogo;
    }

    public PlanetStarRefreshMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            anchorRank = jsonObj.optInt("anchorRank");
            // Prefers rankTotal, then anchorTotal, then 0. {"rankTotal":5,"anchorTotal":8} gives 5
            // and {"anchorTotal":8} gives 8, so the output of encode decodes to the same count.
            rankTotal = jsonObj.optInt("rankTotal", jsonObj.optInt("anchorTotal"));
            starId = jsonObj.optString("starId");
            starName = jsonObj.optString("starName");
            starLogo = jsonObj.optString("starLogo");

            readCommonDataFromJson(jsonObj);
        } catch (JSONException je) {
            je.getMessage();
        }

    }

    /**
     * A null string field is left out of the JSON, because org.json's put removes the key for a
     * null value. The byte-array constructor then reads that field back as an empty string.
     */
    @Override
    public byte[] encode() {
        JSONObject redJson = new JSONObject();

        try {
            redJson.put("anchorRank", anchorRank);
            redJson.put("anchorTotal", rankTotal);
            redJson.put("starId", starId);
            redJson.put("starName", starName);
            redJson.put("starLogo", starLogo);
            writeCommonDataToJson(redJson);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return redJson.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public double probabilityOfSend(int interactiveMode) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int interactiveMode) {
        return 1.0;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getRankTotal() {
        return rankTotal;
    }

    public String getStarId() {
        return starId;
    }

    public String getStarName() {
        return starName;
    }

    public String getStarLogo() {
        return starLogo;
    }

    public static final Creator<PlanetStarRefreshMsgContent> CREATOR = new Creator() {
        public PlanetStarRefreshMsgContent createFromParcel(Parcel p) {
            return new PlanetStarRefreshMsgContent(p);
        }

        public PlanetStarRefreshMsgContent[] newArray(int size) {
            return new PlanetStarRefreshMsgContent[size];
        }
    };

    public PlanetStarRefreshMsgContent() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, anchorRank);
        ParcelUtils.writeToParcel(dest, rankTotal);
        ParcelUtils.writeToParcel(dest, starId);
        ParcelUtils.writeToParcel(dest, starName);
        ParcelUtils.writeToParcel(dest, starLogo);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * Takes the two ints and then the three strings, in writeToParcel order.
     */
    public PlanetStarRefreshMsgContent(Parcel p) {
        anchorRank = ParcelUtils.readIntFromParcel(p);
        rankTotal = ParcelUtils.readIntFromParcel(p);
        starId = ParcelUtils.readFromParcel(p);
        starName = ParcelUtils.readFromParcel(p);
        starLogo = ParcelUtils.readFromParcel(p);
        this.readCommonDataFromParcel(p);
    }
}
