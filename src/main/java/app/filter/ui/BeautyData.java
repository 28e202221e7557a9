/*
 * Holds four beauty-filter strengths, each kept in 0..100 by its setter, and converts them to and
 * from a flat JSON object keyed "mBeautyFace", "mBeautyEye", "mBeautyWhite" and "mBeautyBuff".
 * toJson writes the same keys that fromJson reads, so the output of one can be fed to the other.
 */
package app.filter.ui;

import org.json.JSONException;
import org.json.JSONObject;

import app.log2.CommonStrings;

public class BeautyData {
    /**
     * These public fields can be written directly, which skips the 0..100 clamp that the setters
     * apply.
     */
    public int beautyFace;
    public int beautyEye = 0;
    public int beautyWhite = 0;
    public int beautyBuff = 0;

    /**
     * Clamps the value into 0..100, so 150 stores 100, -3 stores 0 and 40 stores 40; the other
     * three setters work the same way.
     */
    public void setBeautyFace(int beautyFace) {
        if (beautyFace > 100) {
            this.beautyFace = 100;
        } else if (beautyFace < 0) {
            this.beautyFace = 0;
        } else {
            this.beautyFace = beautyFace;
        }
    }

    public void setBeautyEye(int beautyEye) {
        if (beautyEye > 100) {
            this.beautyEye = 100;
        } else if (beautyEye < 0) {
            this.beautyEye = 0;
        } else {
            this.beautyEye = beautyEye;
        }
    }

    public void setBeautyWhite(int beautyWhite) {
        if (beautyWhite > 100) {
            this.beautyWhite = 100;
        } else if (beautyWhite < 0) {
            this.beautyWhite = 0;
        } else {
            this.beautyWhite = beautyWhite;
        }
    }

    public void setBeautyBuff(int beautyBuff) {
        if (beautyBuff > 100) {
            this.beautyBuff = 100;
        } else if (beautyBuff < 0) {
            this.beautyBuff = 0;
        } else {
            this.beautyBuff = beautyBuff;
        }
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder builder = CommonStrings.newBuilder("BeautyData{mBeautyFace=");
        builder.append(this.beautyFace);
        builder.append(", mBeautyEye=");
        builder.append(this.beautyEye);
        builder.append(", mBeautyWhite=");
        builder.append(this.beautyWhite);
        builder.append(", mBeautyBuff=");
        return CommonStrings.appendAndClose(builder, this.beautyBuff, '}');
    }

    /**
     * Keys are applied in the order buff, eye, face, white. getInt throws on the first missing or
     * non-integer key, so values set before it stay changed and the rest keep their old values;
     * for example, without "mBeautyFace" only buff and eye update. If the JSON text itself is bad,
     * nothing changes. The exception is printed and not rethrown.
     */
    public void fromJson(String beautiesJson) {
        try {
            JSONObject beautyJsonObj = new JSONObject(beautiesJson);
            setBeautyBuff(beautyJsonObj.getInt("mBeautyBuff"));
            setBeautyEye(beautyJsonObj.getInt("mBeautyEye"));
            setBeautyFace(beautyJsonObj.getInt("mBeautyFace"));
            setBeautyWhite(beautyJsonObj.getInt("mBeautyWhite"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toJson() {
        JSONObject beautyJsonObj = new JSONObject();
        try {
            beautyJsonObj.put("mBeautyFace", this.beautyFace);
            beautyJsonObj.put("mBeautyEye", this.beautyEye);
            beautyJsonObj.put("mBeautyWhite", this.beautyWhite);
            beautyJsonObj.put("mBeautyBuff", this.beautyBuff);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return beautyJsonObj.toString();
    }
}
