/*
 * Holds one chat line (sender name, avatar, user id and text) plus common data and an optional
 * nested letter message, and converts it to and from the IM library's TextMessage.
 * createChatMsgFromTextMessage reads the sender from the message's UserInfo and the extras from
 * its JSON extra string through MessageExtra.fromJson. createTxtMsgFromChatMsg goes the other way:
 * it copies the current common data and letter into mTextExtra, then serialises it. mTextExtra is
 * the state both directions share, so the "common" and "letterMsg" keys in toJson and fromJson
 * must stay in step. Send and show probabilities are fixed at 1.0.
 */
package com.torrovex.video.chat.msgcontent;

import android.net.Uri;
import android.text.TextUtils;

import com.app.letter.message.rong.LetterTxtMsgContent;
import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "chatmsgcontent", flag = MessageTag.ISCOUNTED)
public class ChatMsgContent extends BaseContent {
    public String sLogo = "";
    public String sMyName = "";
    public String sUid = "";
    public String message;
    public LetterTxtMsgContent letterMsg = null;
    /**
     * The host flag lives only in memory; neither conversion method writes it to the TextMessage
     * or reads it back.
     */
    public boolean IsHostTag = false;

    /**
     * Same as the four-argument constructor below, except that it also attaches the given common
     * data through setCommonData.
     */
    public ChatMsgContent(String uname, String avatar, String msg, String sUid,
                          CommonData commonData) {
        this.sMyName = uname;
        this.sLogo = avatar;
        this.message = msg;
        this.sUid = sUid;
        setCommonData(commonData);
    }

    public ChatMsgContent(String uname, String avatar, String msg, String sUid) {
        this.sMyName = uname;
        this.sLogo = avatar;
        this.message = msg;
        this.sUid = sUid;
    }

    public String getLogo() {
        return sLogo;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return sMyName;
    }

    public String getsUid() {
        return sUid;
    }

    public void setsUid(String sUid) {
        this.sUid = sUid;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.sMyName = name;
    }

    public LetterTxtMsgContent getLetterMsg() {
        return letterMsg;
    }

    public void setLetterMsg(LetterTxtMsgContent letterMsg) {
        this.letterMsg = letterMsg;
    }

    public static ChatMsgContent createChatMsgFromTextMessage(TextMessage txtMsg) {
        // Returns null when the message, its UserInfo or its text is null. An empty or null extra
        // still gives a usable MessageExtra with fresh CommonData, so the lines after fromJson can
        // dereference it.
        if (null == txtMsg || null == txtMsg.getUserInfo() || null == txtMsg
                .getContent()) {
            return null;
        }
        String msg = txtMsg.getContent();
        String msgExtra = txtMsg.getExtra();
        UserInfo userInfo = txtMsg.getUserInfo();
        String avatar = "";
        // A missing portrait leaves avatar as the empty string rather than null.
        Uri portraitUri = userInfo.getPortraitUri();
        if (null != portraitUri) {
            avatar = portraitUri.toString();
        }
        ChatMsgContent tmp = new ChatMsgContent(userInfo.getName(), avatar, msg,
                userInfo.getUserId());
        // Replaces the default extra set by the field initialiser. Common data and letter are then
        // copied out so the getters reflect the received message.
        tmp.mTextExtra = MessageExtra.fromJson(msgExtra);
        tmp.setCommonData(tmp.mTextExtra.commonData);
        tmp.setLetterMsg(tmp.mTextExtra.letterMsg);
        return tmp;
    }

    public TextMessage createTxtMsgFromChatMsg() {
        String msg = this.message;
        UserInfo userInfo = new UserInfo(sUid, sMyName, Uri.parse(sLogo));
        TextMessage txtMsg = TextMessage.obtain(msg);
        txtMsg.setUserInfo(userInfo);
        // Refreshes the shared extra from the current fields first, so changes made with
        // setCommonData or setLetterMsg after creation are what gets sent.
        mTextExtra.commonData = this.getCommonData();
        mTextExtra.letterMsg = this.getLetterMsg();
        txtMsg.setExtra(mTextExtra.toJson());
        return txtMsg;
    }

    /**
     * Field initialisers run before any constructor body, so despite its position this default
     * extra (fresh CommonData, no letter) exists in every instance before either conversion
     * touches it.
     */
    public MessageExtra mTextExtra = MessageExtra.fromJson("");

    public boolean isHostTag() {
        return IsHostTag;
    }

    public void setHostTag(boolean hostTag) {
        IsHostTag = hostTag;
    }

    @Override
    public double probabilityOfSend(int version) {
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int version) {
        return 1.0;
    }

    /**
     * JSON payload carried in the TextMessage extra string: common data under "common" and, when
     * present, the encoded letter under "letterMsg".
     */
    public static class MessageExtra {
        public CommonData commonData = new CommonData();
        public LetterTxtMsgContent letterMsg = null;

        public String toJson() {
            JSONObject json = null;
            try {
                json = new JSONObject();
                json.put("common", commonData.toJson());
                String letterMsgString = null;

                try {
                    if (letterMsg != null) {
                        // The letter's encoded bytes are stored as a UTF-8 string value inside
                        // this JSON, not as a nested object. Any failure while encoding leaves it
                        // null, and the key is then simply omitted.
                        letterMsgString = new String(letterMsg.encode(), "utf-8");
                    }

                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(letterMsgString)) {
                    json.put("letterMsg", letterMsgString);
                }
            } catch (JSONException e) {
                // If building the object fails, the extra degrades to an empty object, which
                // fromJson turns back into defaults.
                return "{}";
            }

            return json.toString();
        }

        public static MessageExtra fromJson(String json) {
            MessageExtra ext = new MessageExtra();
            // Null or empty input is parsed as an empty object, giving default common data and a
            // null letter.
            if (TextUtils.isEmpty(json)) {
                json = "{}";
            }
            try {
                // Malformed JSON is caught below, and the partly filled ext is still returned
                // instead of throwing.
                JSONObject object = new JSONObject(json);
                ext.commonData = CommonData.fromJson(object.optString("common", ""));
                String letterMsgString = object.optString("letterMsg", "");
                LetterTxtMsgContent msg = null;

                try {
                    if (!TextUtils.isEmpty(letterMsgString)) {
                        // Mirror of toJson: the string is turned back into UTF-8 bytes and handed
                        // to LetterTxtMsgContent's byte constructor. A decoding failure yields a
                        // null letter rather than an error.
                        msg = new LetterTxtMsgContent(letterMsgString.getBytes("utf-8"));
                    }

                } catch (Exception e) {

                }
                ext.letterMsg = msg;
            } catch (JSONException e) {
            }
            return ext;
        }
    }
}
