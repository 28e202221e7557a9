/*
 * Carries a group's basic-info notification. The byte constructor decodes a flat UTF-8 JSON
 * payload into group fields, member counts, invite policy, a frozen flag and a tag list, and
 * buildJson and encode write the same keys back. The Parcel constructor and writeToParcel mirror
 * each other field for field after the base class's own part, so the two must change together. On
 * receipt, the base handling runs first. The group is then marked frozen when frozen equals 1, and
 * the chat helper is asked to refresh the group by gid.
 */
package com.app.letter.message.rong.notification;

import android.os.Parcel;

import app.letter.chat.LetterChatHelper;

import com.app.letter.view.BO.GroupTagInfo;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.Message;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The messaging library uses the tag value to match an incoming payload to this class, so sender
 * and receiver must use the identical string.
 */
@MessageTag(value = "app:grpnfybasicinfo", flag = 3)
public class GroupInfoMsgContent extends BaseNotificationMsgContent {

    public String desc = "";
    public String announcement = "";

    public int count;
    public int limit;
    public int invitePolicy;
    /**
     * Any value other than 1 counts as not frozen in isFrozen, including the 0 that optInt yields
     * when the key is absent.
     */
    public int frozen; // 1: frozen
    public String opName = "";
    public String chInfo = "";

    /**
     * Starts as an empty list so buildJson can loop over it when the payload had no tags; the
     * Parcel constructor replaces it with the list ParcelUtils reads.
     */
    public ArrayList<GroupTagInfo> tags = new ArrayList<>();

    @Override
    public int getType() {
        return 2;
    }

    public static final Creator<GroupInfoMsgContent> CREATOR = new Creator<GroupInfoMsgContent>() {
        @Override
        public GroupInfoMsgContent createFromParcel(Parcel source) {
            return new GroupInfoMsgContent(source);
        }

        @Override
        public GroupInfoMsgContent[] newArray(int size) {
            return new GroupInfoMsgContent[size];
        }
    };

    /**
     * The base constructor sees the same bytes first. Here the group id, name and avatar are
     * parsed from the top-level object by parseGroupJsonObj, whereas the other notifications in
     * this package pass it a nested grp object.
     */
    public GroupInfoMsgContent(byte[] data) {
        super(data);

        String json = null;
        try {
            json = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // A JSONException stops parsing at the failing step and is swallowed. Fields set before it
        // keep their parsed values, and the rest keep their defaults.
        try {
            JSONObject jsonObj = new JSONObject(json);

            parseGroupJsonObj(jsonObj);
            // optString and optInt return an empty string or 0 for absent keys, so a payload
            // without uidowner or mbrcnt yields "" or 0 rather than an error.
            uid = jsonObj.optString("uidowner");
            desc = jsonObj.optString("desc");
            announcement = jsonObj.optString("annou");
            count = jsonObj.optInt("mbrcnt");
            limit = jsonObj.optInt("mbrlmt");
            invitePolicy = jsonObj.optInt("invitepolicy");
            frozen = jsonObj.optInt("frozen");
            opName = jsonObj.optString("opname");
            chInfo = jsonObj.optString("chinfo");

            JSONArray tagsArray = jsonObj.optJSONArray("tags");
            // An absent or empty tags array skips the loop. Otherwise each element is copied into
            // a new GroupTagInfo with its id, name and avatar, appended in array order.
            if (null != tagsArray && tagsArray.length() != 0) {
                for (int i = 0; i < tagsArray.length(); i++) {
                    JSONObject tagObj = tagsArray.optJSONObject(i);

                    GroupTagInfo item = new GroupTagInfo();
                    item.tagId = tagObj.optInt("tagid");
                    item.name = tagObj.optString("name");
                    item.avatar = tagObj.optString("avatar");

                    tags.add(item);
                }
            }

            // The client UUID is read last, so an exception earlier in the block leaves _cuuid_ as
            // the base constructor left it.
            super.getCUUIDFromJson(jsonObj);

        } catch (JSONException e) {
            e.getMessage();
        }
    }

    @Override
    public JSONObject buildJson() {
        // Builds on the base class's object and adds gid, name and avatar plus the keys the byte
        // constructor reads. It returns null if any put throws, which also makes encode return
        // null.
        JSONObject jsonObj = super.buildJson();

        try {
            jsonObj.put("gid", gid);
            jsonObj.put("name", gname);
            jsonObj.put("avatar", gavatar);
            jsonObj.put("uidowner", uid);
            jsonObj.put("desc", desc);
            jsonObj.put("annou", announcement);
            jsonObj.put("mbrcnt", count);
            jsonObj.put("mbrlmt", limit);
            jsonObj.put("invitepolicy", invitePolicy);
            jsonObj.put("frozen", frozen);
            jsonObj.put("opname", opName);
            jsonObj.put("chinfo", chInfo);

            JSONArray tagsArray = new JSONArray();
            for (int i = 0; i < tags.size(); i++) {
                GroupTagInfo tagInfo = tags.get(i);

                JSONObject tagObj = new JSONObject();
                tagObj.put("tagid", tagInfo.tagId);
                tagObj.put("name", tagInfo.name);
                tagObj.put("avatar", tagInfo.avatar);
                tagsArray.put(tagObj);
            }
            jsonObj.put("tags", tagsArray);

            // The value is concatenated into a string, so a null _cuuid_ is written as the text
            // "null".
            jsonObj.put("_cuuid_", "" + this._cuuid_);
            return jsonObj;
        } catch (JSONException e) {
            e.getMessage();
            return null;
        }
    }

    @Override
    public byte[] encode() {
        // Serialises the built object as UTF-8 bytes; a null object from buildJson and an encoding
        // failure both end in a null return.
        JSONObject jsonObj = buildJson();
        if (jsonObj != null)
            try {
                return jsonObj.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        return null;
    }

    /**
     * Reads the base part first, then this class's fields in exactly the order writeToParcel
     * writes them. Tags sit between frozen and opName, so inserting a field anywhere shifts every
     * later read.
     */
    public GroupInfoMsgContent(Parcel in) {
        super(in);
        desc = ParcelUtils.readFromParcel(in);
        announcement = ParcelUtils.readFromParcel(in);
        count = ParcelUtils.readIntFromParcel(in);
        limit = ParcelUtils.readIntFromParcel(in);
        invitePolicy = ParcelUtils.readIntFromParcel(in);
        frozen = ParcelUtils.readIntFromParcel(in);

        tags = ParcelUtils.readListFromParcel(in, GroupTagInfo.class);

        opName = ParcelUtils.readFromParcel(in);
        chInfo = ParcelUtils.readFromParcel(in);

        _cuuid_ = ParcelUtils.readFromParcel(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence defines the Parcel layout that the Parcel constructor reads back.
        super.writeToParcel(dest, flags);
        ParcelUtils.writeToParcel(dest, desc);
        ParcelUtils.writeToParcel(dest, announcement);
        ParcelUtils.writeToParcel(dest, count);
        ParcelUtils.writeToParcel(dest, limit);
        ParcelUtils.writeToParcel(dest, invitePolicy);
        ParcelUtils.writeToParcel(dest, frozen);

        ParcelUtils.writeToParcel(dest, tags);

        ParcelUtils.writeToParcel(dest, opName);
        ParcelUtils.writeToParcel(dest, chInfo);

        ParcelUtils.writeToParcel(dest, this._cuuid_);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isFrozen() {
        return frozen == 1;
    }

    @Override
    public void onReceiveGroupNotification(Message message) {
        super.onReceiveGroupNotification(message);

        // markFrozen takes a list, so the single gid is wrapped in a one-element ArrayList before
        // the group refresh.
        if (isFrozen())
            LetterChatHelper.getInstance().impl.markFrozen(new ArrayList<>(Collections.singletonList(gid)));

        // 更新群数据
        LetterChatHelper.getInstance().impl.refreshGroup(gid);
    }
}
