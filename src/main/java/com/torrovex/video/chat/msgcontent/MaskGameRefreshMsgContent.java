/*
 * Carries a mask-game refresh under the halloween2refresh tag with flag 3: anchorId, anchorRank,
 * anchorTotal, anchorLevel, and star id, name and logo. A sender fills it through the
 * seven-argument constructor, and encode() turns it plus BaseContent's common data into UTF-8
 * JSON. The byte[] constructor parses that JSON back. writeToParcel and the Parcel constructor
 * move the same fields in a fixed order for IPC, so key names and parcel order must stay in step
 * between writer and reader.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:halloween2refreshmsgcontent",flag = 3)
public class MaskGameRefreshMsgContent extends BaseContent {
    /**
     * There are no setters, so after construction the fields change only by direct assignment.
     */
    public String anchorId;

    public int anchorRank;
    public int anchorTotal;
    public int anchorLevel;

    public String starId;
    public String starName;
    public String starLogo;

    public MaskGameRefreshMsgContent() {
    }

    /**
     * Stores arguments as given, null included; a null string later leaves its key out of the
     * JSON.
     */
    public MaskGameRefreshMsgContent(String anchorId, int anchorRank, int anchorTotal, int anchorLevel, String starId, String starName, String starLogo){
            this.anchorId = anchorId;
            this.anchorRank = anchorRank;
            this.anchorTotal = anchorTotal;
            this.anchorLevel = anchorLevel;
            this.starId = starId;
            this.starName = starName;
            this.starLogo = starLogo;
    }

    public MaskGameRefreshMsgContent(byte[] e) {
        String jsonstr = null;

        try {
            jsonstr = new String(e, "UTF-8");
        } catch (UnsupportedEncodingException encodingException) {
            ;
        }

        // Missing keys read as "" or 0, so {"anchorId":"7","anchorRank":3} gives anchorTotal 0 and
        // starName "". A malformed payload is swallowed, leaving null and 0, and no common data is
        // read.
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            this.anchorId = jsonObject.optString("anchorId");
            this.anchorRank = jsonObject.optInt("anchorRank");
            this.anchorTotal = jsonObject.optInt("anchorTotal");
            this.anchorLevel = jsonObject.optInt("anchorLevel");
            this.starId = jsonObject.optString("starId");
            this.starName = jsonObject.optString("starName");
            this.starLogo = jsonObject.optString("starLogo");
            this.readCommonDataFromJson(jsonObject);

        } catch (JSONException ex) {
            ex.getMessage();
        }

    }

    /**
     * Returns null only when UTF-8 is rejected. A JSONException from put or from the common data
     * is swallowed, and the partial object is still encoded.
     */
    public byte[] encode() {
        JSONObject jsonobj = new JSONObject();

        try {
            jsonobj.put("anchorId", anchorId);
            jsonobj.put("anchorRank", anchorRank);
            jsonobj.put("anchorTotal", anchorTotal);
            jsonobj.put("anchorLevel", anchorLevel);
            jsonobj.put("starId", starId);
            jsonobj.put("starName", starName);
            jsonobj.put("starLogo", starLogo);
            this.writeCommonDataToJson(jsonobj);
        } catch (JSONException e) {
            e.getMessage();
        }

        try {
            return jsonobj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAnchorId() {return anchorId;}

    public int getAnchorLevel() {return anchorLevel;}

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }


    public String getStarId() {
        return starId;
    }

    public String getStarLogo() {
        return starLogo;
    }

    public String getStarName() {
        return starName;
    }


    /**
     * Writes anchorId, the three ints, the three star strings, then the common data.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.anchorId);
        ParcelUtils.writeToParcel(dest, this.anchorRank);
        ParcelUtils.writeToParcel(dest, this.anchorTotal);
        ParcelUtils.writeToParcel(dest, this.anchorLevel);

        ParcelUtils.writeToParcel(dest, this.starId);
        ParcelUtils.writeToParcel(dest, this.starName);
        ParcelUtils.writeToParcel(dest, this.starLogo);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * Reads the same sequence writeToParcel writes; the string and int reads must line up with it
     * exactly.
     */
    public MaskGameRefreshMsgContent(Parcel in) {
        this.anchorId = ParcelUtils.readFromParcel(in);
        this.anchorRank = ParcelUtils.readIntFromParcel(in);
        this.anchorTotal = ParcelUtils.readIntFromParcel(in);
        this.anchorLevel = ParcelUtils.readIntFromParcel(in);
        this.starId = ParcelUtils.readFromParcel(in);
        this.starName = ParcelUtils.readFromParcel(in);
        this.starLogo = ParcelUtils.readFromParcel(in);
        this.readCommonDataFromParcel(in);
    }

    public static final Parcelable.Creator<MaskGameRefreshMsgContent> CREATOR = new Parcelable.Creator() {
        public MaskGameRefreshMsgContent createFromParcel(Parcel source) {
            return new MaskGameRefreshMsgContent(source);
        }

        public MaskGameRefreshMsgContent[] newArray(int size) {
            return new MaskGameRefreshMsgContent[size];
        }
    };


    /**
     * Both probability methods return 1 for any argument.
     */
    @Override
    public double probabilityOfSend(int i) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int i) {
        return 1;
    }
}
