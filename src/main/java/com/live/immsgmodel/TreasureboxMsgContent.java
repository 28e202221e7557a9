/*
 * Holds a treasure-box message parsed from a JSON string. It covers the box's identity and type,
 * display texts and images, sender details, count, scene and anchor level, and an optional nested
 * style config. The constructor only runs parse, which can also be called again on an existing
 * instance to overwrite its fields.
 */
package com.live.immsgmodel;

import app.activity.watch.Label;

import org.json.JSONObject;

@Label("liveme:treasureboxmsgcontent")
public class TreasureboxMsgContent extends AbsBaseMsgContent {

    /**
     * These are the values for sceneType; a missing "sceneType" key parses to 0, which matches
     * none of them.
     */
    public static final int TYPE_SCENE_LIVE_ROOML = 1;
    public static final int TYPE_SCENE_KINGDOM = 2;
    public static final int TYPE_SCENE_ANCHORLEVEL = 3;

    public String packetId;
    public int packetType;
    public int treasureType;
    public String treasureTitle;
    public String treasureContent;
    public String treasureImg;
    public String treasureName;
    public String animationUrl;

    public String styleConfigRobImg;
    public String styleConfigResultImg;
    public String styleConfigButtonColor;


    public String senderUid;
    public String senderShortID;
    public String senderNickName;
    public String senderAvatar;

    public int count;
    public int perMill;
    public String appkey;
    public String vId;

    public int sceneType = 0;
    public int anchorLevel = 0;

    public TreasureboxMsgContent(String jsonStr) {
        parse(jsonStr);
    }

    /**
     * Fills fields with optString and optInt, so absent keys become empty strings or 0. Any
     * exception, including malformed JSON, is caught and ends parsing, and the fields not yet
     * reached keep their previous values.
     */
    public void parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            packetId = jsonObject.optString("packetId");
            vId = jsonObject.optString("vId");
            treasureType = jsonObject.optInt("treasureType");
            treasureTitle = jsonObject.optString("treasureTitle");
            treasureContent = jsonObject.optString("treasureContent");
            treasureImg = jsonObject.optString("treasureImg");
            treasureName = jsonObject.optString("treasureName");

            senderUid = jsonObject.optString("senderUid");
            senderNickName = jsonObject.optString("senderNickName");
            senderAvatar = jsonObject.optString("senderAvatar");
            packetType = jsonObject.optInt("packetType");
            count = jsonObject.optInt("count");
            perMill = jsonObject.optInt("perMill");
            appkey = jsonObject.optString("appkey");
            senderShortID = jsonObject.optString("senderShortID");
            animationUrl = jsonObject.optString("animationUrl");

            sceneType = jsonObject.optInt("sceneType");
            anchorLevel = jsonObject.optInt("anchorLevel");
            // The three style fields are assigned only when "styleConfig" is a JSON object.
            // Otherwise they keep earlier values, which are null on a fresh instance and the last
            // parsed ones on a repeated parse.
            JSONObject treasureboxStyleConfig = jsonObject.optJSONObject("styleConfig");
            if (treasureboxStyleConfig != null) {
                styleConfigRobImg = treasureboxStyleConfig.optString("robImg");
                styleConfigResultImg = treasureboxStyleConfig.optString("resultImg");
                styleConfigButtonColor = treasureboxStyleConfig.optString("buttonColor");
            }
            String log = "收到宝箱消息 :" + jsonStr;

        } catch (Exception e) {
        }

    }

    /**
     * Includes only the packet id, packet type, title, appkey, scene, anchor level and the style
     * fields.
     */
    @Override
    public String toString() {
        return "TreasureboxMsgContent{" +
                "packetId='" + packetId + '\'' +
                ", packetType=" + packetType +
                ", treasureTitle='" + treasureTitle + '\'' +
                ", appkey='" + appkey + '\'' +
                ", sceneType=" + sceneType +
                ", anchorLevel=" + anchorLevel +
                ", styleConfigRobImg='" + styleConfigRobImg + '\'' +
                ", styleConfigResultImg='" + styleConfigResultImg + '\'' +
                ", styleConfigButtonColor='" + styleConfigButtonColor + '\'' +
                '}';
    }
}
