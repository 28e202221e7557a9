package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * The layer a room message of high-priority priority travels in.
 */
@MessageTag(value = "app:highlayermsg", flag = 3)
public class HighLayerMsgContent extends BaseLayerMsgContent {
    public static final Parcelable.Creator<HighLayerMsgContent> CREATOR = new Parcelable.Creator<HighLayerMsgContent>() {
        @Override
        public HighLayerMsgContent createFromParcel(Parcel source) {
            return new HighLayerMsgContent(source);
        }

        @Override
        public HighLayerMsgContent[] newArray(int size) {
            return new HighLayerMsgContent[size];
        }
    };

    public HighLayerMsgContent() {
        super();
    }

    public HighLayerMsgContent(byte[] data) {
        super(data);
    }

    public HighLayerMsgContent(String type, String content) {
        super(type, content);
    }

    public HighLayerMsgContent(Parcel in) {
        super(in);
    }

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_HIGH;
    }
}
