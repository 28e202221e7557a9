package com.live.immsgmodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * The layer a room message of low-priority priority travels in.
 */
@MessageTag(value = "app:lowlayermsg", flag = 3)
public class LowLayerMsgContent extends BaseLayerMsgContent {
    public static final Parcelable.Creator<LowLayerMsgContent> CREATOR = new Parcelable.Creator<LowLayerMsgContent>() {
        @Override
        public LowLayerMsgContent createFromParcel(Parcel source) {
            return new LowLayerMsgContent(source);
        }

        @Override
        public LowLayerMsgContent[] newArray(int size) {
            return new LowLayerMsgContent[size];
        }
    };

    public LowLayerMsgContent() {
        super();
    }

    public LowLayerMsgContent(byte[] data) {
        super(data);
    }

    public LowLayerMsgContent(String type, String content) {
        super(type, content);
    }

    public LowLayerMsgContent(Parcel in) {
        super(in);
    }

    @Override
    public int getPriority() {
        return AbsBaseMsgContent.PRIORITY_LOW;
    }
}
