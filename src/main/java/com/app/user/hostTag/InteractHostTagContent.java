package com.app.user.hostTag;

import android.os.Parcel;
import android.os.Parcelable;

import com.live.immsgmodel.BaseContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Room message telling the audience which tags the host picked: the tag images (comma-separated)
 * with the sender's uid, nickname and face, the host's user id and the live id.
 */
@MessageTag(flag = 3, value = "app:interacthosttagcontent")
public class InteractHostTagContent extends BaseContent {
    public String tagImages;
    public String uid;
    public String nickname;
    public String userId;
    public String liveId;
    public String face;

    public InteractHostTagContent(String tagImages, String uid, String nickname, String userId, String liveId,
                                  String face) {
        this.tagImages = tagImages;
        this.uid = uid;
        this.nickname = nickname;
        this.userId = userId;
        this.liveId = liveId;
        this.face = face;
    }

    public InteractHostTagContent(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            tagImages = json.optString("tagImages");
            uid = json.optString("uid");
            nickname = json.optString("nickname");
            userId = json.optString("userId");
            liveId = json.optString("liveId");
            face = json.optString("face");
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public InteractHostTagContent(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("tagImages", tagImages);
            json.put("uid", uid);
            json.put("nickname", nickname);
            json.put("userId", userId);
            json.put("liveId", liveId);
            json.put("face", face);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(tagImages);
        parcel.writeString(uid);
        parcel.writeString(nickname);
        parcel.writeString(userId);
        parcel.writeString(liveId);
        parcel.writeString(face);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public double probabilityOfSend(int action) {
        return 1.0D;
    }

    @Override
    public double probabilityOfShow(int action) {
        return 1.0D;
    }

    public static final Parcelable.Creator<InteractHostTagContent> CREATOR = new Parcelable.Creator<InteractHostTagContent>() {
        @Override
        public InteractHostTagContent createFromParcel(Parcel in) {
            return new InteractHostTagContent(in);
        }

        @Override
        public InteractHostTagContent[] newArray(int size) {
            return new InteractHostTagContent[size];
        }
    };
}
