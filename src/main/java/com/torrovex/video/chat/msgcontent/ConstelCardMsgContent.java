/*
 * Card-style dialog message holding a title, a diamond total, a background URL and two captioned
 * lists of items, each item made of img, text and count strings. encode and the byte[] constructor
 * map these to UTF-8 JSON, using the field names as keys and the lists as arrays of objects.
 * writeToParcel and the Parcel constructor move the same fields in one fixed order, ending with
 * common data, and CREATOR dispatches to the Parcel constructor. Both probability methods return 0
 * for every version.
 */
package com.torrovex.video.chat.msgcontent;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:constelcardmsgcontent", flag = MessageTag.ISCOUNTED)
public class ConstelCardMsgContent extends BaseContent {
    public ConstelCardMsgContent() {

    }

    public String title_text;
    public int diamondTotalValue;
    public String dialog_bg_url;
    public String common_text;
    public List<ConstelCardItem> common_list;
    public String extra_text;
    public List<ConstelCardItem> extra_list;

    /**
     * Element type of both lists. It implements Serializable and is passed as the element class
     * when the lists are read back from a Parcel.
     */
    public static class ConstelCardItem implements Serializable {
        public String img;
        public String text;
        public String count;
    }

    /**
     * When an array key is absent, decoding stores an empty list rather than null. Example: a body
     * with only title_text yields empty common_list and extra_list, diamondTotalValue 0 and empty
     * strings elsewhere.
     */
    public ConstelCardMsgContent(byte[] data) {
        String messageStr = null;
        try {
            messageStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject object = new JSONObject(messageStr);
            this.title_text = object.optString("title_text");
            this.diamondTotalValue = object.optInt("diamondTotalValue");
            this.dialog_bg_url = object.optString("dialog_bg_url");
            this.common_text = object.optString("common_text");
            // The list is built locally and assigned only after the loop. If an element is not a
            // JSON object, getJSONObject throws and the catch below ends decoding, so common_list,
            // every later field and the common data stay unset.
            List<ConstelCardItem> common_list = new ArrayList<>();
            JSONArray commom_array = object.optJSONArray("common_list");
            if (commom_array != null) {
                for (int i = 0; i < commom_array.length(); i++) {
                    JSONObject item_obj = commom_array.getJSONObject(i);
                    ConstelCardItem item = new ConstelCardItem();
                    item.img = item_obj.optString("img");
                    item.text = item_obj.optString("text");
                    // count stays a string in both directions; a numeric count in the JSON is read
                    // as its text, e.g. 3 becomes "3".
                    item.count = item_obj.optString("count");
                    common_list.add(item);
                }
            }
            this.common_list = common_list;
            this.extra_text = object.optString("extra_text");
            // Same scheme as the common list. A bad element here leaves extra_list null and skips
            // the common data read.
            List<ConstelCardItem> extra_list = new ArrayList<>();
            JSONArray extra_array = object.optJSONArray("extra_list");
            if (extra_array != null) {
                for (int i = 0; i < extra_array.length(); i++) {
                    JSONObject item_obj = extra_array.getJSONObject(i);
                    ConstelCardItem item = new ConstelCardItem();
                    item.img = item_obj.optString("img");
                    item.text = item_obj.optString("text");
                    item.count = item_obj.optString("count");
                    extra_list.add(item);
                }
            }

            this.extra_list = extra_list;

            // Common data is read last, so it is only set when both lists parsed.
            this.readCommonDataFromJson(object);
        } catch (JSONException e) {
            e.getMessage();
        }
    }


    //以下方法为RongCloud消息编解码方法。
    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            // put drops keys whose value is null, so null strings come back as empty strings after
            // a decode.
            object.put("title_text", title_text);
            object.put("diamondTotalValue", diamondTotalValue);
            object.put("dialog_bg_url", dialog_bg_url);
            object.put("common_text", common_text);
            // A null list is written as an empty array, which the decoder turns into an empty
            // list, so null does not survive a round trip.
            JSONArray commom_array = new JSONArray();
            if (common_list != null) {
                for (ConstelCardItem item : common_list) {
                    JSONObject item_obj = new JSONObject();
                    item_obj.put("img", item.img);
                    item_obj.put("text", item.text);
                    item_obj.put("count", item.count);
                    commom_array.put(item_obj);
                }
            }
            object.put("common_list", commom_array);
            object.put("extra_text", extra_text);
            JSONArray extra_array = new JSONArray();
            if (extra_list != null) {
                for (ConstelCardItem item : extra_list) {
                    JSONObject item_obj = new JSONObject();
                    item_obj.put("img", item.img);
                    item_obj.put("text", item.text);
                    item_obj.put("count", item.count);
                    extra_array.put(item_obj);
                }
            }
            object.put("extra_list", extra_array);
            // Common data goes in last, after both arrays, in the same object as the card fields.
            this.writeCommonDataToJson(object);
        } catch (JSONException e) {
            e.getMessage();
        }

        byte[] data = null;

        try {
            data = object.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public double probabilityOfSend(int version) {
        // Returns 0 for every version; probabilityOfShow below does the same.
        return 0;
    }

    @Override
    public double probabilityOfShow(int version) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 写入到 Parcel 容器中。
     *
     * @param dest  目标 Parcel
     * @param flags flags 写入标记位
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor: title, diamond total, background
        // URL, common text, common list, extra text, extra list, common data.
        ParcelUtils.writeToParcel(dest, title_text);
        ParcelUtils.writeToParcel(dest, diamondTotalValue);
        ParcelUtils.writeToParcel(dest, dialog_bg_url);
        ParcelUtils.writeToParcel(dest, common_text);
        ParcelUtils.writeToParcel(dest, common_list);
        ParcelUtils.writeToParcel(dest, extra_text);
        ParcelUtils.writeToParcel(dest, extra_list);
        this.writeCommonDataToParcel(dest);
    }

    /**
     * 初始化接口（必须实现）。
     */
    public static final Parcelable.Creator<ConstelCardMsgContent> CREATOR = new Parcelable.Creator() {

        @Override
        public ConstelCardMsgContent createFromParcel(Parcel source) {
            return new ConstelCardMsgContent(source);
        }

        @Override
        public ConstelCardMsgContent[] newArray(int size) {
            return new ConstelCardMsgContent[size];
        }
    };

    /**
     * 构造默认方法，必须实现。
     *
     * @param in a Parcel
     */
    public ConstelCardMsgContent(Parcel in) {
        // Mirrors writeToParcel field for field; the lists are rebuilt with ConstelCardItem as
        // their element class.
        title_text = ParcelUtils.readFromParcel(in);
        diamondTotalValue = ParcelUtils.readIntFromParcel(in);
        dialog_bg_url = ParcelUtils.readFromParcel(in);
        common_text = ParcelUtils.readFromParcel(in);
        common_list = ParcelUtils.readListFromParcel(in, ConstelCardItem.class);
        extra_text = ParcelUtils.readFromParcel(in);
        extra_list = ParcelUtils.readListFromParcel(in, ConstelCardItem.class);
        this.readCommonDataFromParcel(in);
    }

}
