package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * The layer a room message of normal-priority priority travels in.
 */
@MessageTag(value = "app:normallayermsg", flag = 3)
public class NormalLayerMsgContent extends BaseLayerMsgContent {
    public static final Parcelable.Creator<NormalLayerMsgContent> CREATOR = new Parcelable.Creator<NormalLayerMsgContent>() {
        @Override
        public NormalLayerMsgContent createFromParcel(Parcel source) {
            return new NormalLayerMsgContent(source);
        }

        @Override
        public NormalLayerMsgContent[] newArray(int size) {
            return new NormalLayerMsgContent[size];
        }
    };

    public NormalLayerMsgContent() {
        super();
    }

    public NormalLayerMsgContent(byte[] data) {
        super(data);
    }

    public NormalLayerMsgContent(String type, String content) {
        super(type, content);
    }

    public NormalLayerMsgContent(Parcel in) {
        super(in);
    }

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_NORMAL;
    }
}
