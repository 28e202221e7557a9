/*
 * Wraps one LetterMsg as the io.rong IM payload tagged "app:lettermsgcontent". Bytes sent are the
 * UTF-8 form of AppHelper.msgToJson's JSON, and the byte[] constructor reads them back through
 * AppHelper.parseBaseMsg. Parcel writing stores the base content first, then the letter's own
 * fields.
 */
package com.app.letter.message.rong;

import android.os.Parcel;
import android.os.Parcelable;

import app.hostcheck.AppHelper;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 3, value = "app:lettermsgcontent")
public class LetterTxtMsgContent extends BaseContent {
    public static final Parcelable.Creator<LetterTxtMsgContent> CREATOR = new Parcelable.Creator<LetterTxtMsgContent>() {
        public LetterTxtMsgContent createFromParcel(Parcel source) {
            return new LetterTxtMsgContent(source);
        }

        public LetterTxtMsgContent[] newArray(int size) {
            return new LetterTxtMsgContent[size];
        }
    };
    public LetterMsg letterMsg;

    public double probabilityOfSend(int type) {
        return 1.0d;
    }

    public double probabilityOfShow(int type) {
        return 1.0d;
    }

    /**
     * Starts with an empty LetterMsg so that letterMsg is set before any encode or parcel call.
     */
    public LetterTxtMsgContent() {
        this.letterMsg = new LetterMsg();
    }

    /**
     * Returns null when msgToJson's output is not valid JSON, and encode then returns null as
     * well.
     */
    public JSONObject buildJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(AppHelper.msgToJson(this.letterMsg));
        } catch (JSONException e) {
            e.getMessage();
        }
        return jsonObject;
    }

    public byte[] encode() {
        JSONObject jsonObject = buildJson();
        if (jsonObject != null) {
            try {
                return jsonObject.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setLetterMsg(LetterMsg letterMsg) {
        this.letterMsg = letterMsg;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        this.letterMsg.writeToParcel(dest, flags);
    }

    public int describeContents() {
        return 0;
    }

    public LetterTxtMsgContent(Parcel in) {
        this.letterMsg = new LetterMsg(in);
    }

    /**
     * Copies each argument into a new LetterMsg. infoVersion and miniInfoVersion go to version and
     * miniVersion.
     */
    public LetterTxtMsgContent(String senderId, String receiverId, String sentTime, int messageType, String content, String extra, String userName, int level, String sex, String face, int verify, int relation, String extra1, int infoVersion, int miniInfoVersion) {
        this.letterMsg = new LetterMsg();
        this.letterMsg.senderId = senderId;
        this.letterMsg.receiverId = receiverId;
        this.letterMsg.sentTime = sentTime;
        this.letterMsg.messageType = messageType;
        this.letterMsg.content = content;
        this.letterMsg.extra = extra;
        this.letterMsg.userName = userName;
        this.letterMsg.level = level;
        this.letterMsg.sex = sex;
        this.letterMsg.face = face;
        this.letterMsg.verify = verify;
        this.letterMsg.relation = relation;
        this.letterMsg.extra1 = extra1;
        this.letterMsg.version = infoVersion;
        this.letterMsg.miniVersion = miniInfoVersion;
    }

    /**
     * The empty LetterMsg stays if UTF-8 decoding fails. Otherwise the parsed message is cast to
     * LetterMsg, which throws ClassCastException if parseBaseMsg returns a different BaseMsg type.
     */
    public LetterTxtMsgContent(byte[] data) {
        super(data);
        this.letterMsg = new LetterMsg();
        try {
            this.letterMsg = (LetterMsg) AppHelper.parseBaseMsg(new String(data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
