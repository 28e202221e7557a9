/*
 * Carries a GroupMsg as a RongCloud message content under the tag app:lettergroupmsgcontent.
 * encode serialises the message through AppHelper.msgToJson and adds the mention info and the
 * _cuuid_ value. The byte constructor reverses this, parsing the same UTF-8 JSON once into a
 * GroupMsg and once more for mentions and the cuuid. Writing to and reading from a Parcel follow
 * the order: mention info, message fields, cuuid.
 */
package com.app.letter.message.rong;

import android.os.Parcel;

import app.hostcheck.AppHelper;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:lettergroupmsgcontent", flag = 3)
public class GroupTxtMsgContent extends BaseContent {
    public static final Creator<GroupTxtMsgContent> CREATOR = new Creator<GroupTxtMsgContent>() {

        @Override
        public GroupTxtMsgContent createFromParcel(Parcel source) {
            return new GroupTxtMsgContent(source);
        }

        @Override
        public GroupTxtMsgContent[] newArray(int size) {
            return new GroupTxtMsgContent[size];
        }
    };
    private static final String MENTIONED_INFO = "mentionedInfo";


    public GroupTxtMsgContent() {

    }

    public GroupTxtMsgContent(byte[] data){
        super(data);
        try {
            // The payload must parse to a GroupMsg, or the cast throws. The result replaces the
            // empty GroupMsg from the field initializer, which runs before this constructor body.
            groupMsg = (GroupMsg)AppHelper.parseBaseMsg(new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String jsonStr = null;
        try {
            jsonStr =
                    new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // A JSON failure here leaves mentions unset and skips the cuuid, while groupMsg from the
        // earlier parse is kept.
        try {
            JSONObject jsonObj =new JSONObject(jsonStr);
            if (jsonObj.has(MENTIONED_INFO))
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject(MENTIONED_INFO)));
            //获取 cuuid
            super.getCUUIDFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    @Override
    public double probabilityOfShow(int length) {
        return 1.0;
    }

    @Override
    public double probabilityOfSend(int length) {
        return 1.0;
    }

    /**
     * Returns null on a JSONException, which makes encode return null bytes. org.json's put with a
     * null value removes the key, so a null _cuuid_ is left out.
     */
    public JSONObject buildJson() {
        try {
            JSONObject json = new JSONObject(AppHelper.msgToJson(groupMsg));
            if (getJsonMentionInfo() != null) {
                json.putOpt(MENTIONED_INFO, getJsonMentionInfo());
            }
            //添加 cuuid
            json.put("_cuuid_",_cuuid_);

            return json;
        } catch (JSONException e) {
           e.getMessage();
        }
        return null;
    }


    /**
     * Declared after the constructors but initialised before each constructor body, so the
     * no-argument constructor yields an empty GroupMsg.
     */
    public GroupMsg groupMsg=new GroupMsg();

    /**
     * Reads in the order writeToParcel writes: mention info, then the GroupMsg fields via
     * GroupMsg(Parcel), then the cuuid.
     */
    public GroupTxtMsgContent(Parcel p) {
        setMentionedInfo(ParcelUtils.readFromParcel(p, MentionedInfo.class));

        groupMsg =new GroupMsg(p);

        _cuuid_=ParcelUtils.readFromParcel(p);

    }
    public void setGroupMsg(GroupMsg groupMsg) {
        this.groupMsg = groupMsg;
    }

    @Override
    public byte[] encode() {
        byte[] data = null;
        JSONObject json = buildJson();
        if (json != null) {
            try {
                data = json.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
        groupMsg.writeToParcel(dest,flags);
        ParcelUtils.writeToParcel(dest,_cuuid_);

    }

}
