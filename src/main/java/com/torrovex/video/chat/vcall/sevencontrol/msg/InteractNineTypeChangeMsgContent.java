/*
 * Carries a layout-change message with a tqavtype string and a max_num count parsed from JSON.
 * getTqavtype hands both values to Beam9DimensUtils.resolveMode to get the mode.
 */
package com.torrovex.video.chat.vcall.sevencontrol.msg;

import android.annotation.SuppressLint;

import com.app.vcall.dimensutils.Beam9DimensUtils;
import com.live.immsgmodel.AbsBaseMsgContent;

import org.json.JSONObject;

import app.log2.CommonStrings;
import app.activity.watch.Label;

@Label("liveme:interactninetypechangecontent")
@SuppressLint("ParcelCreator")
public class InteractNineTypeChangeMsgContent extends AbsBaseMsgContent {
    public String tqavtype;
    public int max_num;


    public InteractNineTypeChangeMsgContent(String jsonStr) {
        parse(jsonStr);
    }

    /**
     * Missing keys give "" and 0. JSON that fails to parse leaves tqavtype null and max_num 0, and
     * that error is swallowed.
     */
    private void parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            tqavtype = jsonObject.optString("tqavtype", "");

            max_num = jsonObject.optInt("max_num", 0);
        } catch (Exception e) {

        }
    }

    /**
     * This returns the resolved mode, not the raw tqavtype string.
     */
    public Beam9DimensUtils.NineBeamMode getTqavtype() {
        return Beam9DimensUtils.resolveMode(tqavtype, max_num);
    }

    @Override
    public String toString() {
        StringBuilder sb = CommonStrings.newBuilder(" tqavtype = ");
        sb.append(tqavtype);
        return sb.toString() + " max_num = " + max_num;
    }
}
