package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * The layer a room message of white-list (host only) priority travels in.
 */
@MessageTag(value = "app:whitelistlayermsg", flag = 3)
public class WhiteListLayerMsgContent extends BaseLayerMsgContent {
    public static final Parcelable.Creator<WhiteListLayerMsgContent> CREATOR = new Parcelable.Creator<WhiteListLayerMsgContent>() {
        @Override
        public WhiteListLayerMsgContent createFromParcel(Parcel source) {
            return new WhiteListLayerMsgContent(source);
        }

        @Override
        public WhiteListLayerMsgContent[] newArray(int size) {
            return new WhiteListLayerMsgContent[size];
        }
    };

    public WhiteListLayerMsgContent() {
        super();
    }

    public WhiteListLayerMsgContent(byte[] data) {
        super(data);
    }

    public WhiteListLayerMsgContent(String type, String content) {
        super(type, content);
    }

    public WhiteListLayerMsgContent(Parcel in) {
        super(in);
    }

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_WHITE_LIST;
    }
}
